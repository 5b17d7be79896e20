package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.dataAccess.data.ASignalData;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.ChannelDataPartBuffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Boundary implementation of data access for PWI channels on a TFM interface.
 */
public class TfmPwiChannelDataAccessImpl
      implements ITfmPwiChannelDataAccess {

   /** see {@link #getShotCount()} */
   private final int shotCount;

   /** see {@link #getReceptionChannelIds(int)} */
   private final Set<Integer> receptionChannelIds;

   /** the start time of the signals */
   private final float startTime;

   /** the end time of the signals */
   private final float endTime;

   /** see {@link #getSamplingPeriod()} */
   private final float samplingPeriod;

   /** see {@link #getTriggerIds()} */
   private final Set<Integer> triggerIds;

   /** see {@link #getMinSignalValue()} */
   private final float min;

   /** see {@link #getMaxSignalValue()} */
   private final float max;

   /** see {@link #getRefSignalValue()} */
   private final float ref;

   /** buffers for reading pieces of channel data from card */
   private final Map<MapKey2<Integer, Integer>, ChannelDataPartBuffer> channelDataBufferMap = new HashMap<>();

   /** data returned by {@link #getSignal(int, int, int)} */
   private final ChannelData channelData = new ChannelData();

   /**
    * Builds a new instance of TfmPwiChannelDataAccessImpl.
    *
    * @param salvoId the salvo identifier
    * @param imageId the image identifier
    * @param shotCount the value to assign to shotCount
    * @param receptionChannelIds the value to assign to receptionChannelIds
    * @param startTime the value to assign to startTime
    * @param endTime the value to assign to endTime
    * @param samplingPeriod the value to assign to samplingPeriod
    * @param frameAccess the frame access
    * @param triggerIds the value to assign to triggerIds
    * @param min the value to assign to min
    * @param max the value to assign to max
    * @param ref the value to assign to ref
    */
   public TfmPwiChannelDataAccessImpl(int salvoId, int imageId, int shotCount, Set<Integer> receptionChannelIds,
         float startTime, float endTime, float samplingPeriod, IFrameAccess frameAccess,  Set<Integer> triggerIds,
         float min, float max, float ref) {
      this.shotCount = shotCount;
      this.receptionChannelIds = receptionChannelIds;
      this.startTime = startTime;
      this.endTime = endTime;
      this.samplingPeriod = samplingPeriod;
      this.triggerIds = triggerIds;
      this.min = min;
      this.max = max;
      this.ref = ref;

      int fmcTimeslotIndex = 0;
      int fmcChannelIndex = 0;
      // Buffers take consecutive card slots, shot by shot, then in the iteration order of the
      // reception set. The channel index wraps to the next timeslot at that timeslot's channel
      // count. With 3 reception channels and 4 channels per timeslot, shot 0 fills channels 0 to 2
      // of timeslot 0. The first channel of shot 1 then takes channel 3, and its second channel
      // wraps to timeslot 1, channel 0.
      for (int shotIndex = 0; shotIndex < getShotCount(); shotIndex++) {
         // Every shot uses the same reception set, because getReceptionChannelIds ignores the shot
         // index.
         for (int receptionChannelId: getReceptionChannelIds(shotIndex)) {
            MapKey2<Integer, Integer> key = new MapKey2<>(shotIndex, receptionChannelId);
            channelDataBufferMap.put(key, new ChannelDataPartBuffer(frameAccess, salvoId, imageId, fmcTimeslotIndex, fmcChannelIndex));
            fmcChannelIndex++;
            if (fmcChannelIndex >= frameAccess.getFrameInfo().getChannelCount(salvoId, imageId, fmcTimeslotIndex)) {
               fmcChannelIndex = 0;
               fmcTimeslotIndex++;
            }
         }
      }
   }

   @Override
   public float getSamplingPeriod() {
      return samplingPeriod;
   }

   @Override
   public float getMinSignalValue() {
      // The limit is divided by ref, as every sample is, so getRefSignalValue can return 1.
      return min / ref;
   }

   @Override
   public float getMaxSignalValue() {
      return max / ref;
   }

   @Override
   public float getRefSignalValue() {
      return 1;
   }

   @Override
   public Set<Integer> getTriggerIds() {
      return triggerIds;
   }

   @Override
   public int getShotCount() {
      return shotCount;
   }

   @Override
   public Set<Integer> getReceptionChannelIds(int shotIndex) {
      return receptionChannelIds;
   }

   @Override
   public ISignalData getSignal(int triggerId, int shotIndex, int receptionChannelId)
         throws IOException {
      // Buffers are keyed by shot index from 0 to shotCount - 1 together with a reception channel
      // id. Only those pairs have a buffer.
      ChannelDataPartBuffer channelDataBuffer = channelDataBufferMap
            .get(new MapKey2<>(shotIndex, receptionChannelId));
      // The card is read only when the buffer holds another trigger. The returned ChannelData is
      // shared, and the next call rebinds it.
      if (channelDataBuffer.getCurrentFrameId() != triggerId) {
         channelDataBuffer.read(triggerId);
      }
      return channelData.reinit(channelDataBuffer.getCurrentFrameData());
   }

   /**
    * Channel data returned by {@link TfmPwiChannelDataAccessImpl#getSignal(int, int, int)}.
    */
   private class ChannelData
         extends ASignalData {

      private IFrameExtractor.ICurveData channelData;

      public ChannelData reinit(IFrameExtractor.ICurveData channelData) {
         this.channelData = channelData;
         return this;
      }

      @Override
      public float getStartTime() {
         return startTime;
      }

      @Override
      public float getEndTime() {
         return endTime;
      }

      @Override
      protected float getSampleValue(int sampleIndex) {
         return channelData.getValue(sampleIndex) / ref;
      }

      @Override
      protected float getSampleTime(int sampleIndex) {
         // With startTime 10 and samplingPeriod 0.5, index 4 is at time 12.
         return startTime + samplingPeriod * sampleIndex;
      }

      @Override
      protected int getSampleCount() {
         return channelData.getSampleCount();
      }

      @Override
      protected int getNextSampleIndex(float time) {
         // Rounds up to the sample at or after the given time, clamped to the valid indexes. With
         // startTime 0 and period 0.5, time 1.2 gives index 3, and a time before startTime gives
         // 0.
         return MathUtil.clamp((int) Math.ceil((time - startTime) / samplingPeriod), 0, getSampleCount() - 1);
      }

      @Override
      protected int getPreviousSampleIndex(float time) {
         // Rounds down, so the same time 1.2 gives index 2.
         return MathUtil.clamp((int) Math.floor((time - startTime) / samplingPeriod), 0, getSampleCount() - 1);
      }

   }

}
