/*
 * Holds one ad's decoded frames, each with a delay, plus a title; a still image is one frame with
 * delay 0, and a GIF adds one frame per decoded image.
 */
package ad.promo.dialog;

import android.graphics.Bitmap;

public class AdContent {
	private Bitmap[] frames = new Bitmap[1];
	private int[] delays = new int[1];
	private String title;
	private int frameCount= 0;
	AdContent(){
		
	}
	
	void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return super.toString() + "{images#: " + frameCount + ", title:'" + title + "'}";
	}
	
	/**
	 * Grows both arrays together to frameCount + 5 when full: capacity starts at 1, so the second
	 * frame grows them to 6 and the seventh grows them to 11.
	 */
	synchronized void addFrame(Bitmap frame, int delay) {
		if(frames.length < frameCount+1){
			Bitmap newFrames[] = new Bitmap[frameCount+5];
			System.arraycopy(frames, 0, newFrames, 0, frameCount);
			frames = newFrames;
			
			int[] newDelays = new int[frameCount+5];
			System.arraycopy(delays, 0, newDelays, 0, frameCount);
			delays = newDelays;
		}
		
		frames[frameCount] = frame;
		delays[frameCount] = delay;
		++frameCount;
	}

	public Bitmap getFrame(int i) {
		if(i > frameCount || i < 0){
			throw new IndexOutOfBoundsException("wrong index:"+i);
		}
		return frames[i];
	}

	public int getFrameCount() {
		return frameCount;
	}

	public int getDelay(int i) {
		if(i > frameCount || i < 0){
			throw new IndexOutOfBoundsException("wrong index:"+i);
		}
		return delays[i];
	}
}
