/*
 * Reports which scan kinds a recording offers and builds data-access objects for them from one
 * impact, frame access, trigger id set, acquisition properties and scan, all supplied at
 * construction. Timed access depends on the acquisition properties, while encoded access depends
 * on the impact's trajectory mode. createEncodedScanAccess assembles main, increment and skew
 * position extractors, scaling any cylinder THETA axis, and hands them to the encoded reader with
 * the shared frame access and trigger ids.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.MultPositionExtractor;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.m2m.capture.review.dataAccess.EncodedScanDataAccessImpl;
import fr.m2m.capture.review.dataAccess.IEncodedScanDataAccess;
import fr.m2m.capture.review.dataAccess.ITimedScanDataAccess;
import fr.m2m.capture.review.dataAccess.TimedScanDataAccessImpl;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scan.IScanRecording;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.Set;

public class ScanRecordingImpl implements IScanRecording {

	private final Impact impact;
	private final IFrameAccess frameAccess;
	private final Set<Integer> triggerIds;
	private final AcquisitionInfoProperties acqInfoProperties;
	private final IScan scan;

	public ScanRecordingImpl(
			Impact impact,
			IFrameAccess frameAccess,
			Set<Integer> triggerIds,
			AcquisitionInfoProperties acqInfoProperties,
			IScan scan) {
		super();
		this.impact = impact;
		this.frameAccess = frameAccess;
		this.triggerIds = triggerIds;
		this.acqInfoProperties = acqInfoProperties;
		this.scan = scan;
	}

	/**
	 * True for any acquisition not flagged as a snapshot.
	 */
	@Override
	public boolean hasTimedScan() {
		return
				!acqInfoProperties.isSnapshot();
	}

	@Override
	public boolean hasEncodedScan() {
		return GekkoPosUtil.getTrajectoryMode(impact)==GekkoPosUtil.ETrajectoryMode.Scanning;
	}

	@Override
	public ITimedScanDataAccess createTimedScanDataAccess() {
		return new TimedScanDataAccessImpl(frameAccess, triggerIds);
	}

	@Override
	public IEncodedScanDataAccess createEncodedScanAccess() {
		// When scanning is not enabled this returns null, so callers must check the result.
		if (GekkoPosUtil.isScanningEnabled(impact)) {
			// The cast throws ClassCastException if the piece is not a PieceParametrique.
			PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();

			IPositionExtractor main;
			// On a cylindrical part with a THETA main axis, the extractor is wrapped with factor
			// 180/(π·r), r being the third control offset. For r = 50 the factor is about 1.146,
			// so 100 units of arc give about 114.6 degrees.
			if ((piece.getGeometrie() instanceof CylindreExterne || piece.getGeometrie() instanceof Cao2D5Cyl) && scan.asEncodedScan().getMainAxisDirection()==EAxisDirection.THETA) {
				double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
				main = new MultPositionExtractor(180/(Math.PI*specimenRadius), GekkoPosUtil.getScanningPositionExtractor(impact, 0.0,acqInfoProperties.getHardwareAxisInversion()));
			} else {
				main = GekkoPosUtil.getScanningPositionExtractor(impact, 0.0,acqInfoProperties.getHardwareAxisInversion());
			}

			IPositionExtractor incr;
			// The increment axis gets the same scaling, tested independently of the main axis.
			if ((piece.getGeometrie() instanceof CylindreExterne || piece.getGeometrie() instanceof Cao2D5Cyl) && scan.asEncodedScan().getSecondAxisDirection()==EAxisDirection.THETA) {
				double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
				incr = new MultPositionExtractor(180/(Math.PI*specimenRadius), GekkoPosUtil.getIncrementPositionExtractor(impact, 0.0,acqInfoProperties.getHardwareAxisInversion()));
			} else {
				incr = GekkoPosUtil.getIncrementPositionExtractor(impact, 0.0,acqInfoProperties.getHardwareAxisInversion());
			}


			// Skew is never scaled; every extractor gets a zero offset and the same hardware axis
			// inversion.
			IPositionExtractor skew = GekkoPosUtil.getSkewPositionExtractor(impact, 0,acqInfoProperties.getHardwareAxisInversion());
			return new EncodedScanDataAccessImpl(main, incr, skew, frameAccess, triggerIds);
		} else {
			return null;
		}
	}

}
