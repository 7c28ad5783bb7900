// Stand-in for the video platform SDK's com.brightcove.player.event.EventEmitter: the methods the app's
// own (do-nothing) emitter implements.
package com.brightcove.player.event;

import java.util.Map;

public interface EventEmitter {

	void respond(Event event);

	void respond(Map<String, Object> data);

	void request(String type, EventListener listener);

	void request(String type, Map<String, Object> data, EventListener listener);

	int on(String type, EventListener listener);

	int once(String type, EventListener listener);

	void off();

	void off(String type, int listenerId);

	void emit(String type);

	void emit(String type, Map<String, Object> properties);

	void enable();

	void disable();
}
