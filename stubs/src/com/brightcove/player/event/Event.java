// Stand-in for the video platform SDK's com.brightcove.player.event.Event (used as a type only).
package com.brightcove.player.event;

public class Event {
}
