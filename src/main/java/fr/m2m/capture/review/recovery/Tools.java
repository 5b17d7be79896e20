/*
 * Scans a binary capture file for 8-byte headers, each a fixed marker int followed by a frame
 * length and read in native byte order, and records each header's position and length.
 * FrameMappingCollection.createInstance walks the channel header by header. When the expected
 * header is missing, it falls back to a byte-by-byte marker search. It then flags frames whose
 * length differs from the most frequent one or that do not end where the next frame begins.
 * recoverDataBinFile copies only the valid frames to a new file, and main puts that file in place
 * of data.bin.
 */
package fr.m2m.capture.review.recovery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SeekableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tools 
{
    /**
     * Position and declared length of one header found by the scan. It starts valid, and once
     * invalidate() clears that flag nothing sets it back.
     */
    public static class FrameMapping
    {
        private final long frameStartIndex;
        private final int frameSize;
        private boolean isValid=true;
        
        public FrameMapping(long frameStartIndex, int frameSize)
        {
            this.frameStartIndex = frameStartIndex;
            this.frameSize = frameSize;
        }

        public final long getFrameStartIndex() {
            return frameStartIndex;
        }

        public final int getFrameSize() {
            return frameSize;
        }
        
        public void invalidate()
        {
            isValid=false;
        }
        
        public boolean isValid()
        {
            return isValid;
        }        
    }
    
    public static class FrameMappingCollection
    {
        /**
         * Frames are kept in the order their headers were found, which is increasing position,
         * since every search starts past the previous header. The validation pass relies on that
         * order to compare each frame with the next.
         */
        private final List<FrameMapping> frames=new ArrayList<>();

        public List<FrameMapping> getFrameMapping()
        {
            return frames;
        }
        
        /**
         * Scanning starts at the channel's current position and leaves the channel moved. Any
         * IOException comes out wrapped in a RuntimeException.
         */
        public static FrameMappingCollection createInstance(SeekableByteChannel channel)
        {
            final FrameMappingCollection frameMappingCollection = new FrameMappingCollection();
            final Map<Integer, Integer> frameSizes = new HashMap<>();
            final ByteBuffer header8 = ByteBuffer.allocate(8);
            header8.order(ByteOrder.nativeOrder());
            try
            {
                long position = channel.position();
                long positionPrevious = -1;
                // The loop ends when a full 8-byte header cannot be read, or when the marker
                // search returns -1.
                while (position>=0 && channel.read(header8)==8)
                {
                    if (header8.getInt(0)==-3232534)
                    {
                        // header is valid read frameSize and insert into collection
                        int frameSize= header8.getInt(4);
                        frameMappingCollection.addFrame(position, frameSize);
                        Integer count = frameSizes.get(frameSize);
                        if (count==null)
                            count=1;
                        else
                            ++count;
                        frameSizes.put(frameSize, count);
                        positionPrevious = position;
                        // Jumping at least 8 bytes keeps a zero or negative length from rereading
                        // the same header forever. For example, a length of 0 advances by 8.
                        position += Math.max(frameSize, 8);
                        channel.position(position);
                    }
                    else
                    {
                        // sinon recherche le prochain header valide
                        position = searchNextValidHeaderPosition(channel, positionPrevious+4);
                        if (position>=0)
                            channel.position(position);                    
                    }
                    header8.rewind();
                }
                
                // calcul la frameSize la plus représentée
                int count = 0;
                int size = 0;
                for (Map.Entry<Integer, Integer> entry : frameSizes.entrySet()) 
                {
                    if (entry.getValue()>count)
                    {
                        count = entry.getValue();
                        size = entry.getKey();
                    }
                }
                frameMappingCollection.frameSize = size;
                
                frameMappingCollection.badFrameCount = frameMappingCollection.frames.size()-count;
                // A frame stays valid only if its length is the common one and it ends exactly at
                // the next frame's start. For example, with length 1024, frames at 0 and 1024 pass
                // but a frame at 0 followed by one at 1500 fails.
                for (int i = 0; i < frameMappingCollection.frames.size(); i++) 
                {
                    FrameMapping cur=frameMappingCollection.frames.get(i);
                    if (cur.getFrameSize()!=frameMappingCollection.frameSize)
                        cur.invalidate();
                    else if (i+1<frameMappingCollection.frames.size())
                    {
                        if (cur.getFrameStartIndex()+cur.getFrameSize()!=frameMappingCollection.frames.get(i+1).getFrameStartIndex())
                            cur.invalidate();
                    }
                    else if (cur.getFrameStartIndex()+cur.getFrameSize()>channel.size())
                        cur.invalidate();
                }
                for (int i = 0; i < frameMappingCollection.frames.size(); i++) 
                {
                    if (frameMappingCollection.frames.get(i).isValid==false)
                        frameMappingCollection.badFrameCount++;
                }
                return frameMappingCollection;
            }
            catch (Exception e) 
            {
                throw new RuntimeException(e);
            }
        }
        
        private static long searchNextValidHeaderPosition(SeekableByteChannel channel, long positionInitial) throws IOException
        {
            // Reads 8 MiB per block, with the marker compared as an int in native order, as in the
            // header scan.
            ByteBuffer block = ByteBuffer.allocate(8*1024*1024);
            block.order(ByteOrder.nativeOrder());
            long position=positionInitial;
            channel.position(position);
            while (channel.read(block)>0)
            {
                block.flip();
                // Stops 4 bytes before the limit so getInt never reads past the data.
                for (int i=0;i<=block.limit()-4;i++)
                {
                    if (block.getInt(i)==-3232534)
                        return position+i;
                }
                // Steps back 3 bytes so a marker straddling the block end is seen whole in the
                // next block.
                position+=block.capacity()-3;
                block.clear();
                channel.position(position);
            }
            return -1;
        }

        private int frameSize = -1;    
        private int badFrameCount = 0;
        
        protected FrameMappingCollection()
        {
            
        }
        
        public void addFrame(long frameStartIndex, int frameSize)
        {
            frames.add(new FrameMapping(frameStartIndex, frameSize));
        }
        
        /**
         * @return The number of wrong frames
         */
        public final int getBadFrameCount() {
            return badFrameCount;
        }

        /**
         * @return The most used frameSize
         */
        public final int getFrameSize() {
            return frameSize;
        }
        
    }
    
    
    public static void recoverDataBinFile(SeekableByteChannel channel, File dataFixedFile)
    {
        final FrameMappingCollection frameMappingCollection = FrameMappingCollection.createInstance(channel);
        // The output file is only created when some frame is bad. main uses the file's existence
        // to decide whether to replace the source.
        if (frameMappingCollection.getBadFrameCount()>0)
        {
            // Every valid frame has exactly the common length, header included, so one buffer of
            // that size fits each copy.
            final ByteBuffer bbFrame = ByteBuffer.allocate(frameMappingCollection.getFrameSize());
            try (FileOutputStream fos = new FileOutputStream(dataFixedFile))
            {
                for (final FrameMapping frameMapping : frameMappingCollection.getFrameMapping()) 
                {
                    if (frameMapping.isValid())
                    {
                        bbFrame.rewind();
                        channel.position(frameMapping.getFrameStartIndex());
                        // A single read must fill the whole buffer. A short read aborts the
                        // recovery.
                        if (channel.read(bbFrame)!=bbFrame.capacity())
                            throw new RuntimeException("Fail to recover");
                        bbFrame.rewind();
                        if (fos.getChannel().write(bbFrame)!=bbFrame.capacity())
                            throw new RuntimeException("Fail to recover");
                    }
                    else
                        System.err.println("Delete frame at "+frameMapping.getFrameStartIndex());                            
                }
            }
            catch (IOException e) 
            {
                throw new RuntimeException(e);
            }
        }
    }

    public static void main(String[] args) 
    {
        
        final File root=new File(args[0]);
        // Expects args[0] to name an existing directory ending in ".capture_acq" that holds
        // data.bin.
        if (root.exists() && root.isDirectory() && root.getName().endsWith(".capture_acq"))
        {
            final File src=new File(root, "data.bin");
            final File dst=new File(root, "dataFixed.bin");
            try (FileInputStream is = new FileInputStream(src))
            {
                recoverDataBinFile(is.getChannel(), dst);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
            if (dst.exists())
            {
                // Short-circuit order means the rename is only tried after the source is deleted.
                // If either step fails, an exception is thrown.
                if (!src.delete() || !dst.renameTo(src))
                    throw new RuntimeException("Fail to replace "+src+" by "+dst);
            }
        }
        else
            System.err.println("Invalid capture acq filename {"+root+"}");
    }

}
