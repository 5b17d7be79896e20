package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.dataAccess.data.AImageData;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.ImageDataPartBuffer;

import java.io.IOException;
import java.util.Set;

/**
 * Boundary implementation of data access for images on a TFM interface.
 */
public class TfmImageDataAccessImpl
      implements ITfmImageDataAccess {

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

   /** buffer for reading image data from card */
   private final ImageDataPartBuffer imageDataBuffer;

   /** data returned by {@link #getImage(int)} */
   private final ImageData imageData = new ImageData();

   /**
    * Builds a new instance of TfmImageDataAccessImpl.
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
   public TfmImageDataAccessImpl(int salvoId, int imageId, float horizontalStep, float verticalStep,
         IFrameAccess frameAccess, Set<Integer> triggerIds, float min, float max, float ref) {
      this.horizontalStep = horizontalStep;
      this.verticalStep = verticalStep;
      this.triggerIds = triggerIds;
      this.min = min;
      this.max = max;
      this.ref = ref;
      imageDataBuffer = new ImageDataPartBuffer(frameAccess, salvoId, imageId);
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
   public IImageData getImage(int triggerId)
         throws IOException {
      // The card is read only when the buffer holds another trigger. The returned ImageData is
      // shared, and the next call rebinds it.
      if (imageDataBuffer.getCurrentFrameId() != triggerId) {
         imageDataBuffer.read(triggerId);
      }
      return imageData.reinit(imageDataBuffer.getCurrentFrameData());
   }

   /**
    * Image data returned by {@link TfmImageDataAccessImpl#getImage(int)}.
    */
   private class ImageData
         extends AImageData {

      /** the I/O data */
      private IFrameExtractor.IImageData imageData;

      /**
       * Reinitializes the receiver.
       *
       * @param imageData the value to assign to imageData
       * @return this
       */
      public ImageData reinit(IFrameExtractor.IImageData imageData) {
         this.imageData = imageData;
         return this;
      }

      @Override
      public float getWidth() {
         // The width spans from the first column to the last, hence the count minus one. For
         // example, 101 columns at step 0.5 give a width of 50, and a single column gives a width
         // of 0.
         return horizontalStep * (imageData.getColumnCount() - 1);
      }

      @Override
      public float getHeight() {
         // Same rule as the width: the height runs from the first row to the last.
         return verticalStep * (imageData.getRowCount() - 1);
      }

      @Override
      protected int getColumnCount() {
         return imageData.getColumnCount();
      }

      @Override
      protected int getRowCount() {
         return imageData.getRowCount();
      }

      @Override
      protected float getPixelValue(int columnIndex, int rowIndex) {
         return imageData.getValue(columnIndex, rowIndex) / ref;
      }

      @Override
      protected float getHorizontalCoord(int columnIndex) {
         return horizontalStep * columnIndex;
      }

      @Override
      protected float getVerticalCoord(int rowIndex) {
         return verticalStep * rowIndex;
      }

      @Override
      protected int getPreviousColumnIndex(float horizontalCoord) {
         // Returns the column at or before the coordinate, clamped into the image. With step 0.5,
         // coordinate 1.2 gives 2.4, so column 2. A negative coordinate gives 0.
         return MathUtil.clamp((int) Math.floor(horizontalCoord / horizontalStep), 0, getColumnCount() - 1);
      }

      @Override
      protected int getNextColumnIndex(float horizontalCoord) {
         // Returns the column at or after the coordinate: the same 1.2 gives column 3. A
         // coordinate past the last column gives the last column.
         return MathUtil.clamp((int) Math.ceil(horizontalCoord / horizontalStep), 0, getColumnCount() - 1);
      }

      @Override
      protected int getPreviousRowIndex(float verticalCoord) {
         // Same rounding as the columns, using verticalStep and the row count.
         return MathUtil.clamp((int) Math.floor(verticalCoord / verticalStep), 0, getRowCount() - 1);
      }

      @Override
      protected int getNextRowIndex(float verticalCoord) {
         return MathUtil.clamp((int) Math.ceil(verticalCoord / verticalStep), 0, getRowCount() - 1);
      }

   }

}
