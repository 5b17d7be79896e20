package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.VerticalEchoDataPartBuffer;

import java.io.IOException;
import java.util.AbstractList;
import java.util.List;
import java.util.Set;

/**
 * Boundary implementation of data access for vertical echos on a TFM interface.
 */
public class TfmVerticalEchoDataAccessImpl
      implements ITfmVerticalEchoDataAccess {

   /** the horizontal step */
   private final float horizontalStep;

   /** the vertical step */
   private final float verticalStep;

   /** see {@link #getTriggerIds()} */
   private final Set<Integer> triggerIds;

   /** see {@link #getMinImageValue()} */
   private final float min;

   /** see {@link #getMaxImageValue()} */
   private final float max;

   /** see {@link #getRefImageValue()} */
   private final float ref;

   /** buffer for reading echo data from card */
   private final VerticalEchoDataPartBuffer echoDataBuffer;

   /** data returned by {@link #getVerticalEcho(int)} */
   private final EchoData echoData = new EchoData();

   /** data returned by {@link EchoData#get(int)} */
   private final PixelData pixelData = new PixelData();

   /**
    * Builds a new instance of TfmVerticalEchoDataAccessImpl.
    *
    * @param salvoId the salvo identifier
    * @param imageId the image identifier
    * @param horizontalStep the value to assign to horizontalStep
    * @param verticalStep the value to assign to verticalStep
    * @param frameAccess the frame access
    * @param triggerIds the value to assign to triggerIds
    * @param min the value to assign to min
    * @param max the value to assign to max
    * @param ref the value to assign to ref
    */
   public TfmVerticalEchoDataAccessImpl(int salvoId, int imageId, float horizontalStep, float verticalStep,
         IFrameAccess frameAccess, Set<Integer> triggerIds, float min, float max, float ref) {
      this.horizontalStep = horizontalStep;
      this.verticalStep = verticalStep;
      this.triggerIds = triggerIds;
      this.min = min;
      this.max = max;
      this.ref = ref;
      echoDataBuffer = new VerticalEchoDataPartBuffer(frameAccess, salvoId, imageId);
   }

   @Override
   public float getMinImageValue() {
      // The limit is divided by ref, as pixel values are, so getRefImageValue can return 1.
      return min / ref;
   }

   @Override
   public float getMaxImageValue() {
      return max / ref;
   }

   @Override
   public float getRefImageValue() {
      return 1;
   }

   @Override
   public Set<Integer> getTriggerIds() {
      return triggerIds;
   }

   @Override
   public List<IPixelData> getVerticalEcho(int triggerId)
         throws IOException {
      // The card is read only when the buffer holds another trigger. The returned list is shared,
      // and the next call rebinds it.
      if (echoDataBuffer.getCurrentFrameId() != triggerId) {
         echoDataBuffer.read(triggerId);
      }
      return echoData.reinit(echoDataBuffer.getCurrentFrameData());
   }

   /**
    * Vertical echo data returned by {@link TfmVerticalEchoDataAccessImpl#getVerticalEcho(int)}.
    */
   private class EchoData
         extends AbstractList<IPixelData> {

      /** the I/O data */
      private IFrameExtractor.IEchoData echoData;

      /**
       * Reinitializes the receiver.
       *
       * @param echoData the value to assign to echoData
       * @return this
       */
      public EchoData reinit(IFrameExtractor.IEchoData echoData) {
         this.echoData = echoData;
         return this;
      }

      @Override
      public IPixelData get(int index) {
         // Every call returns the same PixelData rebound to the index, so read an element's values
         // before fetching another one.
         return pixelData.reinit(echoData, index);
      }

      @Override
      public int size() {
         return echoData.getPeakCount();
      }
   }

   /**
    * Vertical pixel data returned by {@link EchoData#get(int)}.
    */
   private class PixelData
         implements IPixelData {

      /** the I/O data */
      private IFrameExtractor.IEchoData echoData;

      /** the column index */
      private int columnIndex = -1;

      /**
       * Reinitializes the receiver.
       *
       * @param echoData the value to assign to echoData
       * @param columnIndex the value to assign to columnIndex
       * @return this
       */
      public PixelData reinit(IFrameExtractor.IEchoData echoData, int columnIndex) {
         this.echoData = echoData;
         this.columnIndex = columnIndex;
         return this;
      }

      @Override
      public float getValue() {
         return echoData.getValue(columnIndex) / ref;
      }

      @Override
      public float getHorizontalCoord() {
         // The axes are swapped compared with the horizontal echo: here the peak's sample index
         // gives the horizontal position.
         return echoData.getSampleIndex(columnIndex) * horizontalStep;
      }

      @Override
      public float getVerticalCoord() {
         // The list index gives the vertical position. With verticalStep 0.2, index 5 is at 1.0.
         return columnIndex * verticalStep;
      }

   }

}
