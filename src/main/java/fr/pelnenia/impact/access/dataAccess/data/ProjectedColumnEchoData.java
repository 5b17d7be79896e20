package fr.pelnenia.impact.access.dataAccess.data;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.List;

/**
 * Projects the time samples of each shot onto a vertical column of pixels by following the shot's
 * raypath. Each pixel keeps the sample of largest magnitude and the horizontal offset where that
 * sample fell.
 */
public class ProjectedColumnEchoData extends ARegularColumnEchoData
{
    public interface IAccessor<T>
    {
        /**
         * Get the value of an object
         */
        T get(int index) throws IOException;
    }

    /**
     * @param minStartDistance
     *            Minimal distance measured from start point of the profile.
     * @param minStartDepth
     *            Minimal depth measured from start point of the profile.
     * @param columnStepDepth
     *            Size of each pixel in depth.
     * @param pixelCount
     *            Number of pixels along the column.
     * @param shotCount
     *            Number of shots.
     * @param raypathAccessor
     *            Accessor to the raypath of the shots.
     * @param signalDataAccessor
     *            Accessor to the signal of the shots.
     * 
     * @throws IOException
     */
    public ProjectedColumnEchoData(float minStartDistance, float minStartDepth, float columnStepDepth, int pixelCount, int shotCount,
            IAccessor<RaypathContainer.Raypath> raypathAccessor, IAccessor<ISignalData> signalDataAccessor) throws IOException
    {
        super(columnStepDepth, pixelCount);

        // Result values along the column
        values = new float[pixelCount];
        horizontalCoords = new float[pixelCount];

        // Describe each shot
        for (int shotIndex = 0; shotIndex < shotCount; ++shotIndex)
        {
            // Raypath of the shot
            RaypathContainer.Raypath raypath = raypathAccessor.get(shotIndex);
            // The raypath needs at least two points. The segment index only moves forward within a
            // shot, so samples are expected in increasing time order.
            int pointIndex = 0;

            float startTime = (float) raypath.getTime(pointIndex);
            float endTime = (float) raypath.getTime(pointIndex + 1);

            float startDistance = (float) raypath.getX(pointIndex);
            float endDistance = (float) raypath.getX(pointIndex + 1);

            float startDepth = (float) raypath.getZ(pointIndex);
            float endDepth = (float) raypath.getZ(pointIndex + 1);

            // Samples of the shot along time
            ISignalData signalData = signalDataAccessor.get(shotIndex);
            // A shot without signal contributes nothing, although its raypath is still read.
            if (signalData != null)
            {
                List<ISampleData> samples = signalData.getSamples();
                for (int sampleIndex = 0; sampleIndex < samples.size(); ++sampleIndex)
                {
                    ISampleData sample = samples.get(sampleIndex);
                    float value = sample.getValue();
                    float time = sample.getTime();

                    // Find the segment containing the sample
                    while ((time > endTime) && (pointIndex < raypath.getPointCount() - 2))
                    {
                        pointIndex++;
                        startTime = (float) raypath.getTime(pointIndex);
                        endTime = (float) raypath.getTime(pointIndex + 1);

                        startDistance = (float) raypath.getX(pointIndex);
                        endDistance = (float) raypath.getX(pointIndex + 1);

                        startDepth = (float) raypath.getZ(pointIndex);
                        endDepth = (float) raypath.getZ(pointIndex + 1);
                    }

                    // Linear interpolation within the segment. For example, time 15 between 10 and
                    // 20 gives a factor of 0.5.
                    float pointFactor = (time - startTime) / (endTime - startTime);
                    float currentDistance = startDistance + pointFactor * (endDistance - startDistance);
                    float currentDepth = startDepth + pointFactor * (endDepth - startDepth);

                    // Find the pixel corresponding to the sample
                    float relativeVerticalPos = (currentDepth - minStartDepth) / columnStepDepth;
                    // Clamping puts depths outside the column into the first or last pixel. For
                    // example, minStartDepth 2, step 0.5 and depth 3.2 give 2.4, which is pixel 2.
                    int pixelIndex = MathUtil.clamp(Math.round(relativeVerticalPos), 0, values.length - 1);

                    // Keep the maximum value per pixel
                    if (Math.abs(value) > Math.abs(values[pixelIndex]))
                    {
                        values[pixelIndex] = value;
                        horizontalCoords[pixelIndex] = currentDistance - minStartDistance;
                    }
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see fr.pelnenia.impact.access.dataAccess.data.ARegularColumnEchoData#getPixelValue(int)
     */
    @Override
    protected float getPixelValue(int pixelIndex)
    {
        return values[pixelIndex];
    }

    /*
     * (non-Javadoc)
     * @see fr.pelnenia.impact.access.dataAccess.data.ARegularColumnEchoData#getPixelHorizontalCoord(int)
     */
    @Override
    protected float getPixelHorizontalCoord(int pixelIndex)
    {
        return horizontalCoords[pixelIndex];
    }

    private final float[] values;
    private final float[] horizontalCoords;
}
