// Stand-in for the JW Player SDK (not served by any registry): a cue with an id over a time range in seconds.
package com.jwplayer.pub.api.media.playlists

class ExternalMetadata(val id: Int, val startTime: Double, val endTime: Double)
