// Stand-in for the video platform SDK's com.brightcove.player.event.EventListener (used as a type only).
package com.brightcove.player.event;

public interface EventListener {
}
