/*
 * Scan driven by encoded main and second axes; it turns pairs of axis coordinates into local
 * positions and reference frames, and local positions back into projections on each axis.
 */
package fr.m2m.capture.review.scan;

import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.transducer.ITransducer;

public interface IEncodedScan extends IScan {

    IScanAxis getMainAxis();

    IScanAxis getSecondAxis();

    ILocalPoint getPosition(double mainAxisCoord, double secondAxisCoord);

    double getMainAxisProjection(ILocalPoint position);

    double getSecondAxisProjection(ILocalPoint position);

    IReference getGroupScanReference(double mainAxisCoord, double secondAxisCoord);

    IReference getTransducerScanReference(ITransducer transducer, double mainAxisCoord, double secondAxisCoord);

    IReference getTransducerScanReference(ITransducer transducer, double mainAxisCoord, double secondAxisCoord,
            double skew);

    /**
     * Overrides the IScan default of null, so a non-null asEncodedScan tells an encoded scan from
     * a timed one.
     */
    @Override
    default IEncodedScan asEncodedScan() {
        return this;
    }
}
