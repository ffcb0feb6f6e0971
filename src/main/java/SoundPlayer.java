/*
 * Plays bundled audio tracks through a single MMAPI Player, where each track is a resource named
 * by its index plus an extension chosen by setFormat, e.g. 0.mid for track 0 as MIDI. The
 * constructor and selectTrack both build and realize a player for currentIndex and reapply the
 * stored volume. play prefetches and starts that player and records the track and loop count in
 * playing, which stopAndClear resets to -1.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
	private Player player;
	private VolumeControl volumeControl;
	private InputStream stream;
	private int currentIndex;
	private String fileExtension;
	private String mimeSubtype;
	private int trackCount;
	public int[] playing = new int[]{-1,-1};
	private int formatCode = 0;
	private int volume = 5;

	public SoundPlayer(int baseIndex, int loopCount) {
		try {
			this.trackCount = 3;
			this.formatCode = 1;
			this.currentIndex = 0;

			try {
				setFormat(1);

				this.stream = this.getClass().getResourceAsStream(new StringBuffer().append(this.currentIndex).append(".").append(this.fileExtension).toString());
				this.player = Manager.createPlayer(this.stream, new StringBuffer().append("audio/").append(this.mimeSubtype).toString());
				this.player.realize();

				this.volumeControl = (VolumeControl)this.player.getControl("VolumeControl");
				setVolume(this.volume);
			} catch (Exception ex) {
				System.out.println("Init player error！！！");
			}
		} catch (Exception ex) {
		}
	}

	public final void selectTrack(int trackIndex) {
		// Reselecting the current track or choosing one outside 0..trackCount-1 keeps the existing
		// player.
		if (this.currentIndex == trackIndex) {
			return;
		}

		if ((trackIndex < 0) || (trackIndex >= this.trackCount)) {
			return;
		}

		this.stopAndClear();
		this.currentIndex = trackIndex;

		try {
			if (this.player != null) {
				this.player.close();
			}

			setFormat(this.formatCode);

			this.stream = this.getClass().getResourceAsStream(new StringBuffer().append(this.currentIndex).append(".").append(this.fileExtension).toString());
			this.player = Manager.createPlayer(this.stream, new StringBuffer().append("audio/").append(this.mimeSubtype).toString());
			this.player.realize();

			this.volumeControl = (VolumeControl)this.player.getControl("VolumeControl");
			setVolume(this.volume);
		} catch (Exception ex) {
			System.out.println("Init player error！！！");
		}
	}

	public final void play(int loopCount) {
		try {
			if (this.currentIndex < 0 || this.currentIndex >= this.trackCount) {
				return;
			}
			
			if (this.player == null) {
				return;
			}
			
			// Returning early while started also keeps setLoopCount from being called on a running
			// player, which MMAPI rejects.
			if (this.player.getState() == Player.STARTED) {
				return;
			}
			
			if (this.player.getState() == Player.REALIZED) {
				this.player.prefetch();
			}
			
			this.playing[0] = this.currentIndex;
			this.playing[1] = loopCount;
			// A loopCount of 0 leaves the player's existing loop count; -1 loops indefinitely.
			if (loopCount != 0) {
				this.player.setLoopCount(loopCount);
			}

			this.player.start();
		} catch (Exception ex) {
		}
	}

	/**
	 * Unlike stopAndClear, playing keeps the last track and loop count.
	 */
	public final void stop() {
		try {
			if (this.player == null) {
				return;
			}
			
			if (this.player.getState() == Player.STARTED) {
				this.player.stop();
			}
		} catch (Exception ex) {
		}
	}

	public final void stopAndClear() {
		try {
			if (this.player == null) {
				return;
			}
			
			if (this.player.getState() == Player.STARTED) {
				this.playing[0] = -1;
				this.playing[1] = -1;
				this.player.stop();
			}
		} catch (Exception ex) {
		}
	}

	public final void setVolume(int level) {
		try {
			this.volume = level;
			if (this.volumeControl != null) {
				// VolumeControl takes 0..100, so levels 0..5 map to 0..100, and the default of 5
				// gives 100.
				this.volumeControl.setLevel(level * 20);
			}
		} catch (Exception ex) {
		}
	}

	private void setFormat(int formatCode) {
		if (formatCode == 0) {
			this.fileExtension = "amr";
			this.mimeSubtype = "amr";
		} else if (formatCode == 1) {
			this.fileExtension = "mid";
			this.mimeSubtype = "midi";
		} else if (formatCode == 2) {
			this.fileExtension = "wav";
			this.mimeSubtype = "x-wav";
		}
	}
}
