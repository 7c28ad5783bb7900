/*
 * Collects a tip-off report (name, phone, email, description and up to three images) and posts it
 * to a server as a TipoffForm. Images come from the gallery or the camera, chosen in showDialog.
 * onActivityResult receives them, appends each file path to list and shows a downsampled thumbnail
 * in the matching attach button. Tapping a thumbnail offers to remove it, and refreshAttachment
 * then redraws the thumbnails. Submit runs the field and size checks, copies list into the form in
 * order, and posts it off the UI thread. The reply is parsed into an LdapResponse that decides
 * between a confirmation and a toast.
 */
package com.selsadex.wb.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.NetworkUtility;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.ldap.LdapResponse;
import com.selsadex.wb.ldap.UdidUtility;
import com.selsadex.wb.model.TipoffForm;
import com.selsadex.wb.pdf.util.ScreenUtility;

import java.io.File;
import java.util.ArrayList;

public class TipOffActivity extends Activity {

	ImageButton sendButton;
	ImageButton homeButton;
	Context context;
	ProgressDialog progress;
	/**
	 * Request codes passed to startActivityForResult, so that onActivityResult can tell a camera
	 * result from a gallery pick.
	 */
	private static final int IMAGE_CAPTURE = 1;
	private static int RESULT_LOAD_IMAGE = 2;
	/**
	 * File paths of the attached images, in the order added. Index 0, 1 and 2 belong to
	 * imageAttach1, 2 and 3 and to image paths 1, 2 and 3 on the form. Pickers only start while
	 * the size is below 3, so it holds at most three.
	 */
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * Target file for the next camera picture. It is set just before the capture intent starts and
	 * read back in onActivityResult, because the camera is asked to write to it rather than return
	 * the image.
	 */
	Uri mUri;
	ImageButton imageAttach1;
	ImageButton imageAttach2;
	ImageButton imageAttach3;
	ProgressBar progress_bar;
	EditText editTextName;
	EditText editTextPhone;
	EditText editTextDescription;
	AlertDialog.Builder builder;
	AlertDialog alert;
	Button sumbitButton;
	/**
	 * Last parsed server reply. It is null until a post completes, and also when the reply is
	 * empty.
	 */
	private LdapResponse ldapResponse = null;
	EditText editTextEmail;
	ScreenUtility screenUtility;
	/**
	 * White, read once here and used to colour every validation error message.
	 */
	int ecolor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tipoff);
		context = this;
		((WanbaoApplication) getApplication()).setPaused(false);
		screenUtility = new ScreenUtility(this);
		ecolor = getResources().getColor(R.color.White);
		sendButton = (ImageButton) findViewById(R.id.imageButton_send);
		imageAttach1 = (ImageButton) findViewById(R.id.imageButton_attach1);
		imageAttach2 = (ImageButton) findViewById(R.id.imageButton_attach2);
		imageAttach3 = (ImageButton) findViewById(R.id.imageButton_attach3);
		homeButton = (ImageButton) findViewById(R.id.imageButtom_home);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		editTextName = (EditText) findViewById(R.id.editText_name);
		editTextPhone = (EditText) findViewById(R.id.editText_phone);
		editTextDescription = (EditText) findViewById(R.id.editText_desc);
		editTextEmail = (EditText) findViewById(R.id.editText_email);
		// The attach buttons start disabled and are enabled by enableAttachButtons as images
		// arrive, so an empty slot can't open the remove dialog.
		imageAttach1.setEnabled(false);
		imageAttach2.setEnabled(false);
		imageAttach3.setEnabled(false);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		sumbitButton = (Button) findViewById(R.id.button_submit);

		// The send button only opens the image source popup; the actual submission is on
		// sumbitButton.
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		// Each watcher re-runs its field's check after every edit, so an emptied field is flagged
		// at once rather than only on submit.
		editTextName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				isValidName(editTextName);
			}
		});
		editTextPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				isValidPhone(editTextPhone);
			}
		});
		editTextDescription.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				isValidDescription(editTextDescription);
			}
		});

		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TipOffActivity.this.finish();
			}
		});

		// Removing index 0 shifts the later paths down, and refreshAttachment redraws from list.
		// Example: list [a, b]; OK here leaves [b], now shown in imageAttach1 with imageAttach2
		// hidden.
		imageAttach1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						TipOffActivity.this);

				alertDialogBuilder
						.setMessage("Remove attachment")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										list.remove(0);
										refreshAttachment();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		});

		// Same as the first slot but removes index 1, so the third path (if any) moves into the
		// second slot.
		imageAttach2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						TipOffActivity.this);

				alertDialogBuilder
						.setMessage("Remove attachment")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										list.remove(1);
										refreshAttachment();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		});

		// Removes the third path; the first two keep their slots.
		imageAttach3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						TipOffActivity.this);

				alertDialogBuilder
						.setMessage("Remove attachment")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										list.remove(2);
										refreshAttachment();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		});

		sumbitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The && chain stops at the first failed check, so one tap marks only the first
				// empty field. The size check, which opens its own dialog, runs only once all
				// three fields are filled. Email is sent but never checked.
				if (isValidName(editTextName) && isValidPhone(editTextPhone)
						&& isValidDescription(editTextDescription)
						&& isLessThan3MB()) {
					progress_bar.setVisibility(View.VISIBLE);
					TipoffForm tipoffForm = new TipoffForm();
					// Maps list positions onto the three form slots; slots with no image are left
					// untouched on the new form.
					for (int i = 0; i < list.size(); i++) {
						if (i == 0) {
							tipoffForm.setImagePath1(list.get(i));
						} else if (i == 1) {
							tipoffForm.setImagePath2(list.get(i));
						} else if (i == 2) {
							tipoffForm.setImagePath3(list.get(i));
						}
					}
					tipoffForm.setName(editTextName.getText().toString());
					tipoffForm.setEmail(editTextEmail.getText().toString());
					tipoffForm.setContactNumber(editTextPhone.getText()
							.toString());
					tipoffForm.setDescription(editTextDescription.getText()
							.toString());
					tipoffForm
							.setUdid(UdidUtility.getDeviceId(TipOffActivity.this));
					// Fixed device type sent with every tip-off, next to the device id from
					// UdidUtility.
					tipoffForm.setDeviceType("android_sphone");
					NetworkUtility nu = new NetworkUtility();

					// The post runs in the background; its answer is read on the UI thread.
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... params) {
							// Stays empty when there is no connection or the post throws. Gson
							// then parses the empty text to null, which onPostExecute reports as
							// no network.
							String result = "";
							try {
								if (Utils.hasInternetConnection(context)) {
									// The build type chooses between the production and QA
									// endpoints; the form is the same for both.
									if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
										result = nu
												.tipOffPostUrl(
														BuildSetting.URL_TIPOFF_PROD,
														tipoffForm);
									} else {
										result = nu
												.tipOffPostUrl(
														BuildSetting.URL_TIPOFF_QA,
														tipoffForm);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							return result;
						}

						@Override
						protected void onPostExecute(String result) {
							// The post is over whatever its answer, so the progress bar goes.
							progress_bar.setVisibility(View.GONE);
							try {
								Gson gson = new Gson();
								// A reply that isn't valid JSON throws here, and the catch below
								// only logs it, so no message is shown in that case.
								ldapResponse = gson.fromJson(result, LdapResponse.class);
								// Only status_code 0 counts as success and shows the confirmation.
								// No answer (no connection) or any other code shows why, and the
								// form stays as it is to be sent again.
								if (ldapResponse == null) {
									Toast.makeText(TipOffActivity.this,
											getResources().getString(R.string.nonetwork),
											Toast.LENGTH_LONG).show();
								} else if (ldapResponse.status_code == 0) {
									AlertDialog.Builder alertDialog = new AlertDialog.Builder(
											TipOffActivity.this);
									alertDialog
											.setMessage(getResources().getString(
													R.string.tipoff_alert));
									alertDialog.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.cancel();
													TipOffActivity.this.finish();
												}
											});
									alertDialog.show();
								} else {
									Toast.makeText(TipOffActivity.this,
											ldapResponse.message, Toast.LENGTH_LONG)
											.show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.execute();
				}
			}
		});
	}

	/**
	 * Rebuilds the thumbnails from list after a removal. It handles sizes 0 to 2, which is all a
	 * removal can leave since list holds at most three. Button enabled states are not changed
	 * here.
	 */
	public void refreshAttachment() {
		Bitmap bm;
		BitmapFactory.Options op = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height (1/16 of the pixels) to keep thumbnails
		// small. Example: a 4000x3000 photo decodes to 1000x750.
		op.inSampleSize = 4;

		if (list.size() == 0) {
			imageAttach1.setVisibility(View.GONE);
			imageAttach2.setVisibility(View.GONE);
			imageAttach3.setVisibility(View.GONE);
		} else if (list.size() == 1) {
			bm = BitmapFactory.decodeFile(list.get(0), op);
			imageAttach1.setImageBitmap(bm);
			imageAttach1.setVisibility(View.VISIBLE);
			imageAttach2.setVisibility(View.GONE);
			imageAttach3.setVisibility(View.GONE);
		} else if (list.size() == 2) {
			Bitmap bm1 = BitmapFactory.decodeFile(list.get(0), op);
			Bitmap bm2 = BitmapFactory.decodeFile(list.get(1), op);
			imageAttach1.setImageBitmap(bm1);
			imageAttach2.setImageBitmap(bm2);
			imageAttach1.setVisibility(View.VISIBLE);
			imageAttach2.setVisibility(View.VISIBLE);
			imageAttach3.setVisibility(View.GONE);
		}

	}

	/**
	 * Adds up the byte lengths of the attached files, skipping null or empty paths. For a path
	 * with no file, File.length gives 0, so that path adds nothing. The limit is 3,000,000 bytes,
	 * not 3 x 1024 x 1024.
	 */
	public boolean isLessThan3MB() {
		long fileSize = 0;
		for (int i = 0; i < list.size(); i++) {
			if (null != list.get(i) && !list.get(i).equals("")) {
				File file = new File(list.get(i));
				fileSize = fileSize + file.length();
				// Checked after each file, so it stops at the first file that crosses the limit.
				// Example: 1,200,000 + 1,900,000 = 3,100,000 > 3,000,000, so the dialog shows and
				// the result is false. With no attachments the loop is skipped and the result is
				// true.
				if (fileSize > 3000000) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context).setCancelable(true)
							.setTitle(getResources().getString(R.string.tipoff_lessthan3MB))
							.setNegativeButton("Close", null);

					AlertDialog di = builder.create();
					di.show();
					return false;
				}
			}
		}
		return true;
	}

	public void showDialog() {

		// Popup with gallery, camera and cancel buttons. Each button dismisses the popup first, so
		// with three attachments already held the gallery and camera buttons just close it.
		final Dialog dialog = new Dialog(TipOffActivity.this);
		dialog.setContentView(R.layout.tipoff_popup);
		TextView view = (TextView) dialog.findViewById(R.id.toto_date);
		Button buttonOpenGallelry = (Button) dialog
				.findViewById(R.id.button_gallery);
		Button buttonTakePicture = (Button) dialog
				.findViewById(R.id.button_take_picture);
		Button buttonCancel = (Button) dialog.findViewById(R.id.button_cancel);

		buttonOpenGallelry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// at most three attachments, as for the camera
				if (list.size() < 3) {
					Intent i = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
				}
			}
		});
		buttonTakePicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (list.size() < 3) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Names the file after the current time in milliseconds in the external
					// storage root, so each capture gets a new file. mUri keeps the name until the
					// result arrives.
					mUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "imgnm_"
							+ String.valueOf(System.currentTimeMillis()) + ".jpg"));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, IMAGE_CAPTURE);
				}
			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Only tests for non-empty text, so spaces alone pass. On failure the error message is wrapped
	 * in a span coloured ecolor over its full length. Unlike the phone and description checks, it
	 * does not move focus.
	 */
	public boolean isValidName(EditText edt) {

		boolean valid = false;
		if (edt.getText().toString().length() <= 0) {
			String estring = getResources().getString(R.string.tipoff_validname);
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
					estring);
			ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
			edt.setError(ssbuilder);
		} else {
			valid = true;
		}
		return valid;
	}

	public boolean isValidPhone(EditText edt) {

		boolean valid = false;
		if (edt.getText().toString().length() <= 0) {
			// Moves focus to the phone field so the user lands on the error. If the description is
			// also empty, the watcher or submit chain decides which field ends up focused.
			editTextPhone.requestFocus();
			String estring = getResources().getString(R.string.tipoff_validphone);
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
					estring);
			ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
			edt.setError(ssbuilder);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Same rule as the name check: any non-empty text is valid. On failure it focuses the
	 * description field and sets the coloured error.
	 */
	public boolean isValidDescription(EditText edt) {

		boolean valid = false;
		if (edt.getText().toString().length() <= 0) {
			editTextDescription.requestFocus();
			String estring = getResources().getString(R.string.tipoff_validdesc);
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
					estring);
			ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
			edt.setError(ssbuilder);
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bm;
		if (requestCode == IMAGE_CAPTURE && resultCode == RESULT_OK) {

			// The camera result comes from mUri, not from data, because the picture was written to
			// the file named before capture.
			Uri selectedImageURI = mUri;

			String uri = mUri.getPath();

			String filepath = mUri.getPath();
			// The thumbnail and the list entry are only made when the path is non-empty.
			if (filepath.length() > 0) {
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inSampleSize = 4;
				bm = BitmapFactory.decodeFile(filepath, op);
				if (list.size() == 0) {
					imageAttach1.setImageBitmap(bm);
					list.add(0, uri);
					imageAttach1.setVisibility(View.VISIBLE);
				} else if (list.size() == 1) {
					imageAttach2.setImageBitmap(bm);
					list.add(1, uri);
					imageAttach2.setVisibility(View.VISIBLE);
				} else {
					imageAttach3.setImageBitmap(bm);
					list.add(2, uri);
					imageAttach3.setVisibility(View.VISIBLE);
				}
				enableAttachButtons();
			}
		}
		// A gallery pick arrives as a content URI in data, which is resolved to a file path before
		// decoding and storing.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {

			Uri selectedImageURI = data.getData();

			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inSampleSize = 4;
			bm = BitmapFactory.decodeFile(getRealPathFromURI(selectedImageURI),
					op);
			if (list.size() == 0) {
				imageAttach1.setImageBitmap(bm);
				list.add(0, getRealPathFromURI(selectedImageURI));
				imageAttach1.setVisibility(View.VISIBLE);
			} else if (list.size() == 1) {
				imageAttach2.setImageBitmap(bm);
				list.add(1, getRealPathFromURI(selectedImageURI));
				imageAttach2.setVisibility(View.VISIBLE);
			} else {
				imageAttach3.setImageBitmap(bm);
				list.add(2, getRealPathFromURI(selectedImageURI));
				imageAttach3.setVisibility(View.VISIBLE);
			}
			enableAttachButtons();
		}
	}

	/**
	 * Enables one button per stored path, in slot order. Size 0 changes nothing, so the buttons
	 * keep whatever state they had.
	 */
	public void enableAttachButtons() {
		if (list.size() == 1) {
			imageAttach1.setEnabled(true);
			imageAttach2.setEnabled(false);
			imageAttach3.setEnabled(false);
		} else if (list.size() == 2) {
			imageAttach1.setEnabled(true);
			imageAttach2.setEnabled(true);
			imageAttach3.setEnabled(false);
		} else if (list.size() == 3) {
			imageAttach1.setEnabled(true);
			imageAttach2.setEnabled(true);
			imageAttach3.setEnabled(true);
		}
	}

	/**
	 * Queries the content resolver and reads the DATA column of the first row, which holds the
	 * media item's file path. When the query returns no cursor, the URI's own path is used
	 * instead.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null,
				null, null);
		if (cursor == null) {
			return contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.getString(idx);
		}
	}
}
