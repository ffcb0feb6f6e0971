/*
 * Loads animation types from .anj resources and their images into arrays indexed by type slot, and
 * draws single frames from them. loadAnimation installs five type keys and moves the current
 * tables into the previous* fields. It then runs loadTypes before loadImages, because each
 * AnimationData registers its image names through imageKeyForName and loadImages then creates one
 * Image per registered name. After loading, findActionIndex turns an action code into an index and
 * drawFrame walks the frame, part and image tables to paint. Free-memory readings taken around
 * each step are printed as usage figures.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimationLoader {
	private int nameCount;
	private String[] names; 
	private Image[] images;
	private int previousTypeCount;
	private short[] previousTypeKeys;
	private AnimationData[] previousTypes;
	private int previousNameCount;
	private String[] previousNames;
	private Image[] previousImages;
	int typeCount;
	short[] typeKeys;
	AnimationData[] types;
	private int frameKey;
	private int partKey;
	/**
	 * Shared with AnimationData.load, which reads from it; loadTypes sets it for each .anj file
	 * and nulls it after closing.
	 */
	DataInputStream stream;
	private Runtime runtime;
	private String currentFileName;
	private long memoryDelta;
	private long freeMemoryMark;
	
	public final void loadAnimation(int slot, short[] keys) {
		typeCount = 0;
		nameCount = 0;

		if (this.types != null) {
			this.previousTypeCount = this.typeCount;
			this.previousTypeKeys = this.typeKeys;
			this.previousTypes = this.types;
			this.previousNameCount = this.nameCount;
			this.previousNames = this.names;
			this.previousImages = this.images;
			this.typeKeys = null;
			this.types = null;
			this.names = null;
			this.images = null;
		}
		
		// Five slots are fixed, so keys needs at least five entries or the copy loop throws.
		typeCount = 5;
		typeKeys = new short[5];
		types = new AnimationData[5];
		names = new String[5];
		
		int i;
		for(i = 0; i < 5; ++i)
		{
			typeKeys[i] = keys[i];
		}

		this.runtime = Runtime.getRuntime();
		// GC runs before each reading so that a free-memory difference approximates what a step
		// retained, e.g. 900000 free before and 700000 after prints 200000B (195KB).
		System.gc();

		this.freeMemoryMark = this.runtime.freeMemory();
		System.out.println(new StringBuffer().append("total:").append(this.freeMemoryMark).append("B (").append(this.freeMemoryMark >> 10).append("KB)").toString());
		System.out.println("//===========================================//");
		System.out.println("//             ANJ Memory State              //");
		System.out.println("//===========================================//");
		this.loadTypes();
		System.out.println("---------------------------------------------");
		System.gc();
		this.freeMemoryMark -= this.runtime.freeMemory();
		System.out.println(new StringBuffer().append("All anj files used ").append(this.freeMemoryMark).append("B (").append(this.freeMemoryMark >> 10).append("KB)").toString());
		// The baseline is reset so that the image figure excludes type data.
		this.freeMemoryMark = this.runtime.freeMemory();
		
		System.out.println();
		
		System.out.println("//===========================================//");
		System.out.println("//            RSP Memory State               //");
		System.out.println("//===========================================//");
	
		this.loadImages();
		System.out.println("---------------------------------------------");
		System.gc();
		freeMemoryMark -= runtime.freeMemory();
		System.out.println(new StringBuffer().append("All rsp files used ").append(freeMemoryMark).append("B (").append(freeMemoryMark >> 10).append("KB)").toString());
		// The previous tables are released at the end so their objects can be collected.
		previousTypeCount = 0;
		previousTypeKeys = null;
		previousTypes = null;
		previousNameCount = 0;
		previousNames = null;
		previousImages = null;
	}

	/**
	 * Linear search: a key at index 0 gives "effect1" and one at index 2 gives "effect3"; an
	 * unknown key prints an error and returns null.
	 */
	private static String effectNameForType(short typeKey) {
		int typeIndex = 0;
		while (typeKey != Constants.effectTypeKeys[typeIndex]) {
			++typeIndex;
			if (typeIndex == Constants.effectTypeKeys.length) {
				System.out.println(new StringBuffer().append("Type Key Error:").append(typeKey).append(" doesn't exit in type table.").toString());
				return null;
			}
		}
		return new StringBuffer().append("effect").append(typeIndex + 1).toString();
	}

	/**
	 * Returns the index of imageName in names, appending it when absent and growing the array by
	 * one slot when it is full. For example, with names {"a","b"} and nameCount 2, "c" is stored
	 * at index 2 and 2 is returned, while "a" returns 0 with no change. Relies on names being
	 * allocated beforehand, as loadAnimation does with five slots.
	 */
	int imageKeyForName(String imageName) {
		int i = 0;
		if (this.nameCount != 0) {
			while (!imageName.equals(names[i])) {
				++i;
				if (i == nameCount)
					break;
			}
			if (i == nameCount) {
				if (nameCount == names.length) {
					String[] tmp = names;
					names = new String[tmp.length + 1];
					for (int i2 = 0; i2 < tmp.length; ++i2) {
						names[i2] = tmp[i2];
					}
				}
				names[i] = imageName;
				++this.nameCount;
			}
		} else {
			this.names[0] = imageName;
			++nameCount;
		}

		return i;
	}
	private void loadTypes()
	{
		int i;
		int j;
		for(i = 0; i < typeCount; ++i)
		{
			for(j = 0; j < previousTypeCount; ++j)
			{
				// A matching earlier type is taken over, and its nameIndices are rewritten from
				// old name-table indices to the new table through imageKeyForName.
				if(typeKeys[i] == previousTypeKeys[j])
				{
					types[i] = previousTypes[j];
					int ki = 0;
					while(ki < previousTypes[j].nameCount)
					{
						types[i].nameIndices[ki] = imageKeyForName(previousNames[previousTypes[j].nameIndices[ki]]);
						ki++;
					}
					break; //找到所需要的type资源即跳出
				}

			}
		}
		// Every slot still null after this point is loaded from its effect file.
		previousTypes = null;
		for(i = 0; i < typeCount; ++i)
		{
			if(types[i] == null)
			{
				types[i] = new AnimationData(this);
				this.currentFileName = effectNameForType(typeKeys[i]);
				try{
					InputStream input = this.getClass().getResourceAsStream(new StringBuffer().append(this.currentFileName).append(".anj").toString());
					// getResourceAsStream gives null for a missing resource; throwing sends it to
					// the same skip path as other open errors, which leaves the slot null.
					if (input == null) {
						throw new IOException();
					}
					this.stream = new DataInputStream(input);

				}catch(Exception e){
					System.out.println(new StringBuffer().append(currentFileName).append(".anj not exist!").toString());
					types[i] = null;
					continue;
				}
				try{
					// The first int must equal this format constant. Any other value clears the
					// slot so load is skipped, and the stream is still closed below.
					if (stream.readInt() != 1634349568) {
						System.out.println("Animate version error.Please update your Animate.exe to version 1.60c.");
						types[i] = null;
					}
				}catch(IOException e){
				}    
				System.gc();
				// Usage for this file is free memory before load minus free memory after.
				this.memoryDelta = this.runtime.freeMemory();
				if (this.types[i] != null) {
					try{
						this.types[i].load();
					}catch(Exception e){

					}
				}
                memoryDelta -= runtime.freeMemory();
                System.gc();
				System.out.println(new StringBuffer().append(this.currentFileName).append(".anj used ").append(this.memoryDelta).append("B (").append(this.memoryDelta >> 10).append("KB)").toString());
					
				// Runs for every file that opened, including ones rejected by the header check.
				try{
					this.stream.close();
					this.stream = null;
				}catch(Exception e){
				}
			}
		}
	}
	/** 载入图像，优先复用之前已载入的图像 */
	private void loadImages() {
		PackedImageLoader loader = new PackedImageLoader();
		// Sized to nameCount, so images line up index for index with names and with the
		// nameIndices values held by each AnimationData.
		this.images = new Image[this.nameCount];
		int i;
		for (i = 0; i < this.nameCount; ++i) {
			for (int i2 = 0; i2 < this.previousNameCount; ++i2) {
				if (this.names[i].equals(this.previousNames[i2])) {
					this.images[i] = this.previousImages[i2];
					break;
				}			
			}
		}
		this.previousImages = null;
		for (i = 0; i < this.nameCount; ++i) {
			if (this.images[i] != null) {
				continue;
			}
			System.gc();
			this.memoryDelta = this.runtime.freeMemory();
			this.images[i] = loader.loadImage( this.names[i]);
			this.memoryDelta -= this.runtime.freeMemory();
			System.gc();
			System.out.println(new StringBuffer().append(this.names[i]).append(" used ").append(this.memoryDelta).append("B (").append(this.memoryDelta >> 10).append("KB)").toString());
		}
	}

	/**
	 * Linear search of a type's action codes. It returns 0 both for a missing type and for an
	 * unknown action, and the debug print reads actionNames[0], so a loaded type needs at least
	 * one action.
	 */
	public final int findActionIndex(int typeIndex, int actionName) {
		int i = 0;
		if(types[typeIndex] == null){
			System.out.println(new StringBuffer().append(" -- typeIndex:").append(typeIndex).toString());
			return 0;
		}
		System.out.println(new StringBuffer().append(" -- type[typeIndex] not null:").append(typeIndex).toString());
		System.out.println(new StringBuffer().append(this.types[typeIndex].actionNames[0]).append(" -- actionName:").append(actionName).toString());
		while (actionName != this.types[typeIndex].actionNames[i]) {
			++i;
			if (i == types[typeIndex].actionCount) {
				System.out.println(new StringBuffer().append("Action ").append(actionName).append(" not found in ").append(effectNameForType(typeKeys[typeIndex])).toString());
				return 0;
			}
		}
		return i;
	}

	/**
	 * A frameIndex at or past the action's frame count is reported and replaced by 0, e.g. step 6
	 * of a 6-frame action draws step 0.
	 */
	public final void drawFrame(Graphics g, int x, int y, int typeIndex, int actionIndex, int frameIndex) {
		int partIndex;
		boolean isFrameOverflow = frameIndex >= this.types[typeIndex].frameCounts[actionIndex];
		if (isFrameOverflow) {
			System.out.println("Action Frame Overflow:");
			System.out.println(new StringBuffer().append("type: ").append(effectNameForType(typeKeys[typeIndex])).toString());
			System.out.println(new StringBuffer().append("action: ").append(this.types[typeIndex].actionNames[actionIndex]).toString());
			System.out.println(new StringBuffer().append("frame state: ").append(frameIndex + 1).append("/").append(this.types[typeIndex].frameCounts[actionIndex]).toString());
			frameIndex = 0;
		}
		// Maps the step to a frame record, then each part to an image region (partKey), and
		// through imageIds and nameIndices to an Image; parts whose image is null are skipped.
		this.frameKey = this.types[typeIndex].frameIndices[actionIndex][frameIndex];
		for (partIndex = 0; partIndex < this.types[typeIndex].partCounts[this.frameKey]; ++partIndex) {
			this.partKey = this.types[typeIndex].frameParts[this.frameKey][partIndex];
			if (images[this.types[typeIndex].nameIndices[this.types[typeIndex].imageIds[this.partKey]]] == null)
				continue;
			// The clip has the region's size and sits at x + originX + partOffsetX. The whole
			// image is drawn shifted by offsetX so that only the region shows: with x 100, originX
			// -10, partOffsetX 4 and offsetX 32, the clip starts at 94 and the image at 62. The
			// clip stays set after the loop.
			g.setClip(x + this.types[typeIndex].originX[this.frameKey] + this.types[typeIndex].partOffsetX[this.frameKey][partIndex], y + this.types[typeIndex].originY[this.frameKey] + this.types[typeIndex].partOffsetY[this.frameKey][partIndex], this.types[typeIndex].width[this.partKey], this.types[typeIndex].height[this.partKey]);
			g.drawImage(images[this.types[typeIndex].nameIndices[this.types[typeIndex].imageIds[this.partKey]]], x + this.types[typeIndex].originX[this.frameKey] + this.types[typeIndex].partOffsetX[this.frameKey][partIndex] - this.types[typeIndex].offsetX[this.partKey], y + this.types[typeIndex].originY[this.frameKey] + this.types[typeIndex].partOffsetY[this.frameKey][partIndex] - this.types[typeIndex].offsetY[this.partKey], Graphics.TOP | Graphics.LEFT);
		}
	}
}
