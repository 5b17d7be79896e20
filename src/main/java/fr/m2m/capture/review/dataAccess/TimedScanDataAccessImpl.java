package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.scan.ITimedPositionData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.TriggerDataPartBuffer;

import java.io.IOException;
import java.util.Set;

/**
 * Boundary implementation of data access for timed acquisitions.
 */
public class TimedScanDataAccessImpl
      implements ITimedScanDataAccess {

   /** see {@link #getTriggerIds()} */
   private Set<Integer> triggerIds = null;

   /** buffer for reading trigger data from card */
   private final TriggerDataPartBuffer triggerDataBuffer;

   /** data returned by {@link #getTimedPosition(int)} */
   private final PositionData positionData = new PositionData();

   /**
    * Builds a new instance of TimedScanDataAccessImpl.
    *
    * @param frameAccess the frame access
    * @param triggerIds the trigger identifiers
    */
   public TimedScanDataAccessImpl(IFrameAccess frameAccess, Set<Integer> triggerIds) {
      // The set is stored as given, and getTriggerIds returns this same set.
      this.triggerIds = triggerIds;
      triggerDataBuffer = new TriggerDataPartBuffer(frameAccess);
   }

   @Override
   public Set<Integer> getTriggerIds() {
      return triggerIds;
   }

   @Override
   public ITimedPositionData getTimedPosition(int triggerId)
         throws IOException {
      // The card is read only when the buffer holds another trigger, so repeated calls for one
      // trigger reuse the data already read.
      if (triggerDataBuffer.getCurrentFrameId() != triggerId) {
         triggerDataBuffer.read(triggerId);
      }
      // The same PositionData instance is rebound on every call, so read its time before asking
      // for another trigger.
      return positionData.reinit(triggerDataBuffer.getCurrentFrameData());
   }

   /**
    * Trigger data returned by {@link TimedScanDataAccessImpl#getTimedPosition(int)}.
    */
   private class PositionData
         implements ITimedPositionData {

      /** the I/O data */
      private IFrameExtractor.ITrigger trigger;

      /**
       * Reinitializes the receiver.
       *
       * @param trigger the value to assign to trigger
       * @return this
       */
      public PositionData reinit(IFrameExtractor.ITrigger trigger) {
         this.trigger = trigger;
         return this;
      }

      @Override
      public double getTime() {
         return trigger.getTime();
      }

   }

}
