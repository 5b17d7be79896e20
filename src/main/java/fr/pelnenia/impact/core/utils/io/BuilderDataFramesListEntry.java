/*
 * Stores a set of frame ids as a flat binary file in one entry and reads it back into a set. The
 * writer puts each id as a 4-byte int in native byte order. The reader uses the same byte order
 * and turns the file size into an element count, so both sides agree on the layout. Both methods
 * are synchronized on the builder, so a read never overlaps a write made through the same
 * instance.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.m2m.resources.IBuilderFramesListEntry;
import fr.m2m.resources.IEntry;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.HashSet;
import java.util.Set;

public class BuilderDataFramesListEntry  implements IBuilderFramesListEntry {

	private final IEntry dataFramesListEntry;
	
	public BuilderDataFramesListEntry(final IEntry dataFramesListEntry)
	{
		this.dataFramesListEntry = dataFramesListEntry;
	}
	
	
	/**
	 * Any existing entry is deleted before a new one is created, so the file holds only the given
	 * ids, in the set's iteration order. For example, three ids produce a 12-byte file.
	 */
	public synchronized void buildFileFromList(final Set<Integer> frameIds)
	{
		if(dataFramesListEntry.exists()) {
			try { dataFramesListEntry.delete(); } catch (IOException e) { throw new RuntimeException(e); }
		}
		try(final WritableByteChannel dstDataFileChannel = dataFramesListEntry.createBinary() )
		{
			final ByteBuffer framesBuffer = ByteBuffer.allocateDirect(frameIds.size() * 4);
			framesBuffer.order(ByteOrder.nativeOrder());
			
			// copy des trames
			for(final Integer frameId : frameIds)
			{
				framesBuffer.putInt(frameId);
			}
		
			// Rewinding to zero makes the write start at the first id; the limit is still the
			// capacity, which the loop has filled exactly.
			framesBuffer.position(0);
			dstDataFileChannel.write(framesBuffer);
			framesBuffer.clear();
		}
		catch (IOException e) { throw new RuntimeException(e); }
	}


	@Override
	public synchronized Set<Integer> buildListFromFile(final Set<Integer> setToFill) 
	{	
		// A missing entry yields null rather than an empty set, so callers can tell "never
		// written" from "written empty".
		if(!dataFramesListEntry.exists()) {
			return null;
		}

		// A caller-supplied set is reused and cleared below, so its previous contents are lost;
		// without one, a new HashSet is filled.
		Set<Integer> workSet = setToFill == null ? new HashSet<Integer>() : setToFill;
		try(final SeekableByteChannel srcDataFileChannel = dataFramesListEntry.readBinary() ) {
			int sizeFile = (int) srcDataFileChannel.size();
			// Integer division drops a trailing partial value, e.g. a 14-byte file gives 3 ids and
			// the last 2 bytes are ignored.
			int countElements = sizeFile / 4;
			final ByteBuffer framesBuffer = ByteBuffer.allocateDirect(sizeFile);
			framesBuffer.order(ByteOrder.nativeOrder());

			srcDataFileChannel.read(framesBuffer);
			framesBuffer.position(0);

			workSet.clear();
			for (int i = 0; i<countElements; i++) {
				workSet.add(framesBuffer.getInt());
			}
		}
		catch (IOException e) { throw new RuntimeException(e); }
		return workSet;
	}


}
