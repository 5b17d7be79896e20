/*
 * Static helpers that resolve a salvo by index from an impact's calibration and build axis
 * position accessors for it, delegating the geometry to ImpactTools. The first-axis accessors come
 * from the analysis trajectory or from the acquisition trajectory that GekkoPosUtil supplies. The
 * second-axis accessors switch on ImpactTools.isBrasSinus. When it is true they use a plain
 * increment accessor. Otherwise they use a carto increment accessor driven by the emission
 * transducer's reference orientation, the salvo and a total shot count.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

public class CaptureCartoUtil {

    public static boolean isCarto(Impact impact, int salvoIndex) {
        List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
        // List.get throws IndexOutOfBoundsException when salvoIndex is negative or not below the
        // number of salvos; every index-based helper here shares that rule through getRafale.
        Rafale rafale = rafaleList.get(salvoIndex);
        return ImpactTools.isCarto(impact, rafale);
    }

    public static double[] computePseudoTransducerOffset(Impact impact, int salvoIndex, int sequenceIndex) {
        return ImpactTools.computePseudoTransducerOffset(getRafale(impact, salvoIndex), 0.0, sequenceIndex);
    }

    public static IAxisPositionAccessor buildFirstAxisPositionAccessor(Impact impact, int salvoIndex) {
        return ImpactTools.buildScanningPositionAccessor(getTrajectory(impact));
    }

    public static IAxisPositionAccessor buildAcquisitionFirstAxisPositionAccessor(Impact impact, int salvoIndex) {
        return ImpactTools.buildScanningPositionAccessor(GekkoPosUtil.getAcquisitionTrajectory(impact));
    }

    public static IAxisPositionAccessor buildAcquisitionSecondAxisPositionAccessor(Impact impact, int salvoIndex) {
        if(ImpactTools.isBrasSinus(impact))
            return ImpactTools.buildIncrementPositionAccessor(GekkoPosUtil.getAcquisitionTrajectory(impact));
        
        // The transducer reference is looked up in the acquisition motion rather than in the
        // impact itself, which keeps it consistent with the acquisition trajectory used below.
        TransducerReference transducerReference = ImpactTools.findTransducerReference(GekkoPosUtil.getMotion(impact), getTransducer(impact, salvoIndex));
        Rafale salvo = getRafale(impact, salvoIndex);
        // The total is shots per sequence times sequences, so a salvo with 4 shots in each of 3
        // sequences gives 12.
        int shotCount = ImpactTools.getShotCount(salvo) * ImpactTools.getSequenceCount(salvo);
        return ImpactTools.buildCartoIncrementPositionAccessor(GekkoPosUtil.getAcquisitionTrajectory(impact), transducerReference.getOrientation(), salvo, shotCount);
    }

    /**
     * @param shotCount
     *            total shot count (sequence count * shot count per sequence)
     */
    public static IAxisPositionAccessor buildSecondAxisPositionAccessor(Impact impact, int salvoIndex, int shotCount) {
        // Unlike the acquisition variant, the total shot count here comes from the caller, so it
        // must already include the sequence multiplication.
        if(ImpactTools.isBrasSinus(impact))
            return ImpactTools.buildIncrementPositionAccessor(getTrajectory(impact));

        TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, getTransducer(impact, salvoIndex));
        Rafale salvo = getRafale(impact, salvoIndex);

        return ImpactTools.buildCartoIncrementPositionAccessor(getTrajectory(impact), transducerReference.getOrientation(), salvo, shotCount);
    }


    private static Calibration getCalibration(Impact impact) {
        return impact.getCalibration();
    }
    
    private static Rafales getRafales(Impact impact) {
        return getCalibration(impact).getRafales();
    }
    
    private static List<Rafale> getRafaleList(Impact impact){
        return getRafales(impact).getRafale();
    }
    
    public static Rafale getRafale(Impact impact, int salvoIndex) {
        return getRafaleList(impact).get(salvoIndex);
    }

    public static Transducer getTransducer(Impact impact, int salvoIndex) {
        return getRafale(impact, salvoIndex).getTransducerEmission();
    }

    private static MotionTrajectory getTrajectory(Impact impact){
        // Any null link in this chain of getters throws NullPointerException, so the impact must
        // have its application layout and analysis offset filled in.
        return impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset().getTrajectory();
    }

}
