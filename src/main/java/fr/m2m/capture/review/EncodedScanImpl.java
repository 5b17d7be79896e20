/*
 * Builds the scan description for an encoded acquisition from a two-axis trajectory: it derives
 * each scan axis (range, step, direction, sign and encoder) from the acquisition settings, maps
 * axis coordinates to local points and back, and builds group and per-transducer reference frames.
 * getMainAxis and getSecondAxis build their axis on first call and cache it in a field; every
 * other method goes through them. On the cylinder geometries a theta axis is handled in degrees,
 * while the position accessors and motion-offset helpers deal in arc length. The radius used for
 * those conversions is always element 2 of the control offsets.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.CaptureCartoUtil;
import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.dto.ScanAxisDTO;
import fr.m2m.capture.review.geom.GlobalPointDTO;
import fr.m2m.capture.review.geom.LocalPointDTO;
import fr.m2m.capture.review.geom.ReferenceDTO;
import fr.m2m.capture.review.geom.VectorDTO;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.EAxisSign;
import fr.m2m.capture.review.scan.IEncodedScan;
import fr.m2m.capture.review.scan.IScanAxis;
import fr.m2m.capture.review.scanner.IEncodedAxis;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scan object implementation based on IMPACT transducer Global encoded scan
 * (linear acquisition)
 */
public class EncodedScanImpl extends AScanImpl implements IEncodedScan {

    /**
     * Trajectory definition of the main axis; null means getMainAxis returns null and callers
     * treat the main position as 0. Any non-null value must be a TrajectoryEncodedAxis, or
     * building the axis throws.
     */
    private final TrajectoryAxis trajectoryMainAxis;

    /**
     * Trajectory definition of the second axis; null leaves the second axis absent. Unlike the
     * main axis, a non-encoded trajectory is accepted and simply gets no matched encoder.
     */
    private final TrajectoryAxis trajectorySecondAxis;

    /**
     * Source of the encoded axes that are matched to a trajectory axis by encoder input number.
     */
    private final IScanner scanner;

    /**
     * Cached main axis, built on the first getMainAxis call that finds it null and then returned
     * unchanged.
     */
    private IScanAxis mainAxis;

    /**
     * Cached second axis, built and reused the same way as mainAxis.
     */
    private IScanAxis secondAxis;

    /**
     * Passes the shared acquisition data to AScanImpl and keeps the trajectory axes and scanner.
     * No axis is built here; building waits for the first getter call.
     */
    public EncodedScanImpl(Impact impact, TrajectoryAxis trajectoryMainAxis, TrajectoryAxis trajectorySecondAxis,
            IFrameAccess frameAccess, Set<Integer> triggerIds, AcquisitionInfoProperties acqInfoProperties,
            ISpecimen specimen, List<ITransducer> transducers, Map<ITransducer, Integer> transducerToSalvoIdMap,
            IScanner scanner) {

        super(impact, frameAccess, triggerIds, acqInfoProperties, specimen, transducers, transducerToSalvoIdMap);
        this.trajectoryMainAxis = trajectoryMainAxis;
        this.trajectorySecondAxis = trajectorySecondAxis;
        this.scanner = scanner;
    }

    public IScanAxis getMainAxis() {

        // Builds only once. With no trajectory axis, the method returns null on each call and no
        // other step runs.
        if ((mainAxis == null) && (trajectoryMainAxis != null)) {

            // get the main axis position accessor
            IAxisPositionAccessor mainAxisPositionAccessor = null;
            // Carto acquisitions take the first-axis accessor for index 0; the rest use the
            // scanning-direction accessor. In both cases the result supplies first, last and step
            // positions.
            if (CaptureCartoUtil.isCarto(impact, 0)) {
                mainAxisPositionAccessor = CaptureCartoUtil
                        .buildFirstAxisPositionAccessor(impact, 0);
            } else {
                mainAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
            }
            double start = mainAxisPositionAccessor.getFirstPosition();
            double end = mainAxisPositionAccessor.getLastPosition();
            double step = mainAxisPositionAccessor.getPositionStep();

            // The main axis must carry an encoder input, so any other trajectory type stops here
            // with UnsupportedOperationException before an axis is cached.
            if (!(trajectoryMainAxis instanceof TrajectoryEncodedAxis)) {
                throw new UnsupportedOperationException();
            }
            int input = ((TrajectoryEncodedAxis) trajectoryMainAxis).getInput();

            EAxisDirection direction;
            EAxisSign sign;
            // Splits the signed scanning direction into an axis and a sign, e.g. Theta_Negative
            // gives THETA with NEGATIVE. Any value not listed throws.
            switch (GekkoPosUtil.getScanningDirection(impact)) {
                case X: {
                    direction = EAxisDirection.X;
                    sign = EAxisSign.POSITIVE;
                    break;
                }
                case X_Negative: {
                    direction = EAxisDirection.X;
                    sign = EAxisSign.NEGATIVE;
                    break;
                }
                case Y: {
                    direction = EAxisDirection.Y;
                    sign = EAxisSign.POSITIVE;
                    break;
                }
                case Y_Negative: {
                    direction = EAxisDirection.Y;
                    sign = EAxisSign.NEGATIVE;
                    break;
                }
                case Z: {
                    direction = EAxisDirection.Z;
                    sign = EAxisSign.POSITIVE;
                    break;
                }
                case Z_Negative: {
                    direction = EAxisDirection.Z;
                    sign = EAxisSign.NEGATIVE;
                    break;
                }
                case Theta: {
                    direction = EAxisDirection.THETA;
                    sign = EAxisSign.POSITIVE;
                    break;
                }
                case Theta_Negative: {
                    direction = EAxisDirection.THETA;
                    sign = EAxisSign.NEGATIVE;
                    break;
                }
                case Radius: {
                    direction = EAxisDirection.RADIUS;
                    sign = EAxisSign.POSITIVE;
                    break;
                }
                case Radius_Negative: {
                    direction = EAxisDirection.RADIUS;
                    sign = EAxisSign.NEGATIVE;
                    break;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }

            // Takes the first scanner axis whose input equals the trajectory input. If none
            // matches, the axis is built with a null encoded axis.
            IEncodedAxis mainEncodedAxis = null;
            for (IEncodedAxis encodedAxis : scanner.getEncodedAxis()) {
                if (encodedAxis.getInput() == input) {
                    mainEncodedAxis = encodedAxis;
                    break;
                }
            }

            // on a cylinder, a theta axis is expressed in degrees
            PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
            // The cast throws ClassCastException if the piece is not a PieceParametrique. The
            // degree conversion applies only to a THETA axis on a CylindreExterne or Cao2D5Cyl
            // geometry.
            if (((piece.getGeometrie() instanceof CylindreExterne) || (piece.getGeometrie() instanceof Cao2D5Cyl))
                    && (direction == EAxisDirection.THETA)) {
                // Arc length over radius gives radians, then degrees. Example: radius 100 and an
                // end of 157.08 give 1.5708 rad, which is 90 degrees. The step is made positive
                // before the conversion.
                double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
                mainAxis = new ScanAxisDTO(direction, sign, Math.toDegrees(start / specimenRadius),
                        Math.toDegrees(end / specimenRadius), Math.toDegrees(Math.abs(step) / specimenRadius),
                        mainEncodedAxis);
            } else {
                // Linear axes keep the accessor values as they are, with the step made positive.
                mainAxis = new ScanAxisDTO(direction, sign, start, end, Math.abs(step), mainEncodedAxis);
            }
        }
        return mainAxis;
    }

    public IScanAxis getSecondAxis() {

        // Same lazy build as getMainAxis: skipped when already cached or when there is no second
        // trajectory axis.
        if ((secondAxis == null) && (trajectorySecondAxis != null)) {

            // get the second axis position accessor
            IAxisPositionAccessor secondAxisPositionAccessor = null;
            // The carto second-axis accessor needs the total shot count of salvo 0. That count is
            // shots per sequence times sequence count, e.g. 64 shots and 2 sequences give 128.
            if (CaptureCartoUtil.isCarto(impact, 0)) {
                Rafale salvo = CaptureCartoUtil.getRafale(impact, 0);
                int shotCount = ImpactTools.getShotCount(salvo) * ImpactTools.getSequenceCount(salvo);
                secondAxisPositionAccessor = CaptureCartoUtil.buildSecondAxisPositionAccessor(impact,
                        0, shotCount);
            } else {
                secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);
            }
            double start = secondAxisPositionAccessor.getFirstPosition();
            double end = secondAxisPositionAccessor.getLastPosition();
            double step = secondAxisPositionAccessor.getPositionStep();

            // Encoder matching runs only for an encoded trajectory axis; otherwise
            // secondEncodedAxis stays null, and so it does when no input matches.
            IEncodedAxis secondEncodedAxis = null;
            if (trajectorySecondAxis instanceof TrajectoryEncodedAxis) {
                TrajectoryEncodedAxis trajectoryEncodedAxis = (TrajectoryEncodedAxis) trajectorySecondAxis;
                for (IEncodedAxis encodedAxis : scanner.getEncodedAxis()) {
                    if (encodedAxis.getInput() == trajectoryEncodedAxis.getInput()) {
                        secondEncodedAxis = encodedAxis;
                        break;
                    }
                }
            }

            EAxisDirection direction;
            EAxisSign sign;
            // Same split of a signed direction into axis and sign as the main axis, but read from
            // the increment direction.
            switch (GekkoPosUtil.getIncrementDirection(impact)) {
                case X: {
                    direction = EAxisDirection.X;
                    sign = EAxisSign.POSITIVE;
                    break;
                }
                case X_Negative: {
                    direction = EAxisDirection.X;
                    sign = EAxisSign.NEGATIVE;
                    break;
                }
                case Y: {
                    direction = EAxisDirection.Y;
                    sign = EAxisSign.POSITIVE;
                    break;
                }
                case Y_Negative: {
                    direction = EAxisDirection.Y;
                    sign = EAxisSign.NEGATIVE;
                    break;
                }
                case Z: {
                    direction = EAxisDirection.Z;
                    sign = EAxisSign.POSITIVE;
                    break;
                }
                case Z_Negative: {
                    direction = EAxisDirection.Z;
                    sign = EAxisSign.NEGATIVE;
                    break;
                }
                case Theta: {
                    direction = EAxisDirection.THETA;
                    sign = EAxisSign.POSITIVE;
                    break;
                }
                case Theta_Negative: {
                    direction = EAxisDirection.THETA;
                    sign = EAxisSign.NEGATIVE;
                    break;
                }
                case Radius: {
                    direction = EAxisDirection.RADIUS;
                    sign = EAxisSign.POSITIVE;
                    break;
                }
                case Radius_Negative: {
                    direction = EAxisDirection.RADIUS;
                    sign = EAxisSign.NEGATIVE;
                    break;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }

            PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
            // Same cylinder-and-theta rule as the main axis. Here the step is converted with its
            // sign as the accessor reports it.
            if (((piece.getGeometrie() instanceof CylindreExterne) || (piece.getGeometrie() instanceof Cao2D5Cyl))
                    && (direction == EAxisDirection.THETA)) {
                double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
                secondAxis = new ScanAxisDTO(direction, sign, Math.toDegrees(start / specimenRadius),
                        Math.toDegrees(end / specimenRadius), Math.toDegrees(step / specimenRadius), secondEncodedAxis);
            } else {
                // Linear second axis: the accessor step goes in with its sign.
                secondAxis = new ScanAxisDTO(direction, sign, start, end, step, secondEncodedAxis);
            }
        }
        return secondAxis;
    }

    /**
     * Turns a pair of axis coordinates into a local point. A missing axis contributes position 0.
     * The direction pair picks a flat-on-cylinder or polar mapping; every other pair maps main to
     * x and second to y.
     */
    public ILocalPoint getPosition(double mainAxisCoord, double secondAxisCoord) {

        double mainAxisPosition = 0;
        if (getMainAxis() != null) {
            mainAxisPosition = getMainAxis().getAxisPosition(mainAxisCoord);
        }
        double secondAxisPosition = 0;
        if (getSecondAxis() != null) {
            secondAxisPosition = getSecondAxis().getAxisPosition(secondAxisCoord);
        }

        double x;
        double y;
        double z;

        // Theta scan with Y increment: main position is an angle in degrees on the cylinder of
        // control radius R. Example: R = 100 and 90 degrees give x = 100 and z = 100; 0 degrees
        // gives x = 0 and z = 0, and y is the second position.
        if (GekkoPosUtil.getScanningDirection(impact).isAlongTheta()
                && GekkoPosUtil.getIncrementDirection(impact).isAlongY()) {
            double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
            double theta = Math.toRadians(mainAxisPosition);
            x = specimenRadius * Math.sin(theta);
            y = secondAxisPosition;
            z = specimenRadius * (1 - Math.cos(theta));
        } else if (GekkoPosUtil.getScanningDirection(impact).isAlongY()
                && GekkoPosUtil.getIncrementDirection(impact).isAlongTheta()) {
            // Mirror of the previous case: Y scan goes to x, and the theta increment lays out over
            // y and z.
            double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
            double theta = Math.toRadians(secondAxisPosition);
            x = mainAxisPosition;
            y = specimenRadius * Math.sin(theta);
            z = specimenRadius * (1 - Math.cos(theta));
        } else if (GekkoPosUtil.getScanningDirection(impact).isAlongTheta()
                && GekkoPosUtil.getIncrementDirection(impact).isAlongRadius()) {
            // Theta scan with radius increment: the second position adds to R and the point is
            // polar in the x-y plane, shifted so that theta 0 and offset 0 sit at the origin.
            // Example: R = 100, theta 0, offset 5 gives r = 105, x = 0, y = 5.
            double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
            double theta = Math.toRadians(mainAxisPosition);
            double radius = specimenRadius + secondAxisPosition;
            x = radius * Math.sin(theta);
            y = radius * Math.cos(theta) - specimenRadius;
            z = 0;
        } else if (GekkoPosUtil.getScanningDirection(impact).isAlongRadius()
                && GekkoPosUtil.getIncrementDirection(impact).isAlongTheta()) {
            // Radius scan with theta increment: the same polar mapping with the roles swapped, so
            // theta 0 puts the offset along x.
            double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
            double theta = Math.toRadians(secondAxisPosition);
            double radius = specimenRadius + mainAxisPosition;
            x = radius * Math.cos(theta) - specimenRadius;
            y = radius * Math.sin(theta);
            z = 0;
        } else {
            // Every other direction pair is planar: main position on x, second on y, z always 0.
            x = mainAxisPosition;
            y = secondAxisPosition;
            z = 0;
        }
        return new LocalPointDTO(x, y, z);
    }

    /**
     * Inverse of getPosition for the main axis. It recovers the axis position from the point and
     * hands it to getAxisProjection. A missing main axis gives 0, and pairs that getPosition has
     * no polar case for throw.
     */
    public double getMainAxisProjection(ILocalPoint position) {
        if (getMainAxis() == null) {
            return 0;
        }

        switch (getMainAxis().getDirection()) {
            case X:
            case Y:
            case Z:
                // Linear main axes all read x, because getPosition's planar case puts the main
                // position on x whatever the direction.
                return getMainAxis().getAxisProjection(position.getX());
            case THETA:
                // atan2(x, R - z) undoes the theta/Y mapping: with x = R sin t and z = R(1 - cos
                // t), R - z equals R cos t. Example: x = 100, z = 100, R = 100 gives atan2(100, 0)
                // = 90 degrees.
                if (GekkoPosUtil.getIncrementDirection(impact).isAlongY()) {
                    double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
                    return getMainAxis()
                            .getAxisProjection(Math.toDegrees(Math.atan2(position.getX(), specimenRadius - position.getZ())));
                } else if (GekkoPosUtil.getIncrementDirection(impact).isAlongRadius()) {
                    // atan2(x, y + R) undoes the theta/radius mapping, where x = r sin t and y + R
                    // = r cos t.
                    double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
                    return getMainAxis()
                            .getAxisProjection(Math.toDegrees(Math.atan2(position.getX(), position.getY() + specimenRadius)));
                } else {
                    throw new UnsupportedOperationException();
                }
            case RADIUS:
                // hypot(x + R, y) gives back the full radius r from the radius/theta mapping, and
                // subtracting R leaves the main offset. Example: x = 5, y = 0, R = 100 gives 105 -
                // 100 = 5.
                if (GekkoPosUtil.getIncrementDirection(impact).isAlongTheta()) {
                    double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
                    return getMainAxis()
                            .getAxisProjection(Math.hypot(position.getX() + specimenRadius, position.getY()) - specimenRadius);
                } else {
                    throw new UnsupportedOperationException();
                }
        }
        // Reached only if the direction matches no case above.
        throw new UnsupportedOperationException();
    }

    /**
     * Inverse of getPosition for the second axis, built like getMainAxisProjection with x and y
     * swapped and the scanning direction deciding the polar case. A missing second axis gives 0.
     */
    public double getSecondAxisProjection(ILocalPoint position) {
        if (getSecondAxis() == null) {
            return 0;
        }
        switch (getSecondAxis().getDirection()) {
            case X:
            case Y:
            case Z:
                // Linear second axes all read y, matching getPosition's planar case.
                return getSecondAxis().getAxisProjection(position.getY());
            case THETA:
                // Y scan with theta increment puts the angle on y and z, so atan2(y, R - z) gives
                // it back in degrees.
                if (GekkoPosUtil.getScanningDirection(impact).isAlongY()) {
                    double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
                    return getSecondAxis()
                            .getAxisProjection(Math.toDegrees(Math.atan2(position.getY(), specimenRadius - position.getZ())));
                } else if (GekkoPosUtil.getScanningDirection(impact).isAlongRadius()) {
                    // Radius scan with theta increment has x + R = r cos t and y = r sin t, so
                    // atan2(y, x + R) gives back t.
                    double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
                    return getSecondAxis()
                            .getAxisProjection(Math.toDegrees(Math.atan2(position.getY(), position.getX() + specimenRadius)));
                } else {
                    throw new UnsupportedOperationException();
                }
            case RADIUS:
                // Theta scan with radius increment has x = r sin t and y + R = r cos t, so the
                // hypotenuse minus R gives back the radial offset.
                if (GekkoPosUtil.getScanningDirection(impact).isAlongTheta()) {
                    double specimenRadius = GekkoPosUtil.getControlOffsets(impact)[2];
                    return getSecondAxis()
                            .getAxisProjection(Math.hypot(position.getY() + specimenRadius, position.getX()) - specimenRadius);
                } else {
                    throw new UnsupportedOperationException();
                }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Group reference at axis coordinates (0, 0).
     */
    @Override
    public IReference getGroupScanReference() {
        return getGroupScanReference(0, 0);
    }

    /**
     * Places the group frame by summing three offset vectors: control offsets, the group offsets
     * of each axis direction, and the motion at the given coordinates. It then turns the sum into
     * an origin and three axis vectors for the specimen type.
     */
    public IReference getGroupScanReference(double mainAxisCoord, double secondAxisCoord) {

        // controle offsets
        double[] controlOffsets = GekkoPosUtil.getControlOffsets(impact);

        // acquisition specific motion offset
        double mainAxisPosition = 0;
        // An absent axis contributes no motion, so its position stays 0.
        if (getMainAxis() != null) {
            mainAxisPosition = getMainAxis().getAxisPosition(mainAxisCoord);
        }
        double secondAxisPosition = 0;
        if (getSecondAxis() != null) {
            secondAxisPosition = getSecondAxis().getAxisPosition(secondAxisCoord);
        }

        // acquisition and scanner specific group offset
        double mainAxisGroupOffset = getGroupOffset(getMainAxisDirection());
        double secondAxisGroupOffset = getGroupOffset(getSecondAxisDirection());

        // compute sum offset vector
        double[] groupOffsets;
        double[] motionOffsets;
        // getMotionOffsets receives arc lengths for a theta axis on a cylinder, so the degree
        // values are converted back. Example: 90 degrees on R = 100 give 157.08. Group offsets and
        // motion go through the same conversion so that their sums share units.
        PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
        if (((piece.getGeometrie() instanceof CylindreExterne) || (piece.getGeometrie() instanceof Cao2D5Cyl))
                && (getMainAxisDirection() == EAxisDirection.THETA)) {
            double specimenRadius = controlOffsets[2];
            groupOffsets = GekkoPosUtil.getMotionOffsets(impact, Math.toRadians(mainAxisGroupOffset) * specimenRadius,
                    secondAxisGroupOffset);
            motionOffsets = GekkoPosUtil.getMotionOffsets(impact, Math.toRadians(mainAxisPosition) * specimenRadius,
                    secondAxisPosition);
        } else if (((piece.getGeometrie() instanceof CylindreExterne) || (piece.getGeometrie() instanceof Cao2D5Cyl))
                && (getSecondAxisDirection() == EAxisDirection.THETA)) {
            // Same conversion when the theta axis is the second axis. If both axes were theta,
            // only the main-axis branch would apply.
            double specimenRadius = controlOffsets[2];
            groupOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisGroupOffset,
                    Math.toRadians(secondAxisGroupOffset) * specimenRadius);
            motionOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisPosition,
                    Math.toRadians(secondAxisPosition) * specimenRadius);
        } else {
            // Planar or non-theta cases pass positions and group offsets through unchanged.
            groupOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisGroupOffset, secondAxisGroupOffset);
            motionOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisPosition, secondAxisPosition);
        }
        double x, y, z;
        GlobalPointDTO origin;
        VectorDTO localXVector, localYVector, localZVector;

        // For Cylindric and Nozzle the summed vector is read as (axial x, theta in degrees,
        // radius); for Tee and Plane it is read as Cartesian x, y, z. Other specimen types throw.
        switch (GekkoPosUtil.getSpecimenType(impact)) {
            case Cylindric:
            case Nozzle:
                double theta;
                x = controlOffsets[0] + groupOffsets[0] + motionOffsets[0];
                theta = controlOffsets[1] + groupOffsets[1] + motionOffsets[1];
                double radius = controlOffsets[2] + groupOffsets[2] + motionOffsets[2];

                double thetaRad = Math.toRadians(theta);
                // Cylindric origin puts radius and angle in the first and third components and the
                // axial value in the middle. Example: theta 0, radius 100, x 50 give (0, 50,
                // -100); theta 90 gives (100, 50, 0).
                origin = new GlobalPointDTO(radius * Math.sin(thetaRad), x, -radius * Math.cos(thetaRad));
                // Axis vectors depend on the angle, so they are taken from getDirectionVectorCyl
                // at the same thetaRad as the origin.
                localXVector = getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(impact), thetaRad);
                localYVector = getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(impact), thetaRad);
                localZVector = getDirectionVectorCyl(GekkoPosUtil.getVerticalDirection(impact), thetaRad);
                return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
            case Tee:
            case Plane:
                // Flat specimens: the three sums are the origin coordinates and the axis vectors
                // do not depend on position.
                x = controlOffsets[0] + groupOffsets[0] + motionOffsets[0];
                y = controlOffsets[1] + groupOffsets[1] + motionOffsets[1];
                z = controlOffsets[2] + groupOffsets[2] + motionOffsets[2];
                origin = new GlobalPointDTO(x, y, z);
                localXVector = getDirectionVector(GekkoPosUtil.getScanningDirection(impact));
                localYVector = getDirectionVector(GekkoPosUtil.getIncrementDirection(impact));
                localZVector = getDirectionVector(GekkoPosUtil.getVerticalDirection(impact));
                return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Transducer reference at axis coordinates (0, 0), using the skew stored for the transducer's
     * salvo.
     */
    @Override
    public IReference getTransducerScanReference(ITransducer transducer) {
        return getTransducerScanReference(transducer, 0, 0);
    }

    public IReference getTransducerScanReference(ITransducer transducer, double mainAxisCoord, double secondAxisCoord) {

        // A transducer missing from transducerToSalvoIdMap makes get return null, and unboxing to
        // int then throws NullPointerException.
        int salvoIndex = transducerToSalvoIdMap.get(transducer);
        double skew = GekkoPosUtil.getProbeOrientation(impact, salvoIndex);

        return getTransducerScanReference(transducer, mainAxisCoord, secondAxisCoord, skew);
    }

    /**
     * Same offset sum as getGroupScanReference plus a per-transducer offset. The frame is then
     * turned by the skew angle and, for twin probes, the origin is shifted along the turned x
     * axis.
     */
    public IReference getTransducerScanReference(ITransducer transducer, double mainAxisCoord, double secondAxisCoord,
            double skew) {

        // controle offsets
        int salvoIndex = transducerToSalvoIdMap.get(transducer);
        double[] controlOffsets = GekkoPosUtil.getControlOffsets(impact);
        // Positioning of the transducer's salvo; only its getPcs value is used, for the twin
        // shift.
        TransducerPositionning transducerPositionning = GekkoPosUtil.findTransducerPositionning(impact, salvoIndex);

        // acquisition specific motion offset
        double mainAxisPosition = 0;
        if (getMainAxis() != null) {
            mainAxisPosition = getMainAxis().getAxisPosition(mainAxisCoord);
        }
        double secondAxisPosition = 0;
        if (getSecondAxis() != null) {
            secondAxisPosition = getSecondAxis().getAxisPosition(secondAxisCoord);
        }

        // acquisition and scanner specific group offset
        double mainAxisGroupOffset = getGroupOffset(getMainAxisDirection());
        double secondAxisGroupOffset = getGroupOffset(getSecondAxisDirection());

        // Transducer offsets along each axis direction; on a theta axis they are degrees and go
        // through the same arc-length conversion as the other offsets below.
        double mainAxisTransducerOffset = getTransducerOffset(transducer, getMainAxisDirection());
        double secondAxisTransducerOffset = getTransducerOffset(transducer, getSecondAxisDirection());

        // compute sum offset vector
        double[] motionOffsets;
        double[] groupOffsets;
        double[] transducerOffsets;
        PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
        // Motion, group and transducer offsets all take the same degree-to-arc conversion, so that
        // the four vectors are summed in matching units.
        if (((piece.getGeometrie() instanceof CylindreExterne) || (piece.getGeometrie() instanceof Cao2D5Cyl))
                && (getMainAxisDirection() == EAxisDirection.THETA)) {
            double specimenRadius = controlOffsets[2];
            motionOffsets = GekkoPosUtil.getMotionOffsets(impact, Math.toRadians(mainAxisPosition) * specimenRadius,
                    secondAxisPosition);
            groupOffsets = GekkoPosUtil.getMotionOffsets(impact, Math.toRadians(mainAxisGroupOffset) * specimenRadius,
                    secondAxisGroupOffset);
            transducerOffsets = GekkoPosUtil.getMotionOffsets(impact,
                    Math.toRadians(mainAxisTransducerOffset) * specimenRadius, secondAxisTransducerOffset);
        } else if (((piece.getGeometrie() instanceof CylindreExterne) || (piece.getGeometrie() instanceof Cao2D5Cyl))
                && (getSecondAxisDirection() == EAxisDirection.THETA)) {
            double specimenRadius = controlOffsets[2];
            motionOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisPosition,
                    Math.toRadians(secondAxisPosition) * specimenRadius);
            groupOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisGroupOffset,
                    Math.toRadians(secondAxisGroupOffset) * specimenRadius);
            transducerOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisTransducerOffset,
                    Math.toRadians(secondAxisTransducerOffset) * specimenRadius);
        } else {
            motionOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisPosition, secondAxisPosition);
            groupOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisGroupOffset, secondAxisGroupOffset);
            transducerOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisTransducerOffset,
                    secondAxisTransducerOffset);
        }

        double x, y, z;
        GlobalPointDTO origin;
        VectorDTO localXVector, localYVector, localZVector;

        // Specimen type chooses Cartesian or cylindrical reading of the sums; the inner switch on
        // probe type always returns or throws, so the flat case never falls through into the
        // cylindrical one.
        switch (GekkoPosUtil.getSpecimenType(impact)) {
            case Tee:
            case Plane:
                // Flat origin before any twin shift: sum of control, group, transducer and motion
                // offsets on each coordinate.
                x = controlOffsets[0] + groupOffsets[0] + transducerOffsets[0] + motionOffsets[0];
                y = controlOffsets[1] + groupOffsets[1] + transducerOffsets[1] + motionOffsets[1];
                z = controlOffsets[2] + groupOffsets[2] + transducerOffsets[2] + motionOffsets[2];

            switch (getConfigSondeType(transducer)) {
                case SINGLE:
                    double skewRad = Math.toRadians(skew);

                    // Rotates the scanning and increment vectors by the skew inside their plane:
                    // x' = cos s * scan + sin s * incr, y' = cos s * incr - sin s * scan. Example:
                    // skew 90 gives x' = incr and y' = -scan. The vertical vector is not rotated.
                    localXVector = getDirectionVector(GekkoPosUtil.getScanningDirection(impact))
                            .mult(Math.cos(skewRad)).add(getDirectionVector(GekkoPosUtil.getIncrementDirection(impact))
                                    .mult(Math.sin(skewRad)));
                    localYVector = getDirectionVector(GekkoPosUtil.getIncrementDirection(impact))
                            .mult(Math.cos(skewRad)).add(getDirectionVector(GekkoPosUtil.getScanningDirection(impact))
                                    .mult(-Math.sin(skewRad)));
                    localZVector = getDirectionVector(GekkoPosUtil.getVerticalDirection(impact));
                    origin = new GlobalPointDTO(x, y, z);
                    return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                case TWIN_1:
                    // First twin element: same rotation as SINGLE; only the origin differs.
                    skewRad = Math.toRadians(skew);

                    localXVector = getDirectionVector(GekkoPosUtil.getScanningDirection(impact))
                            .mult(Math.cos(skewRad)).add(getDirectionVector(GekkoPosUtil.getIncrementDirection(impact))
                                    .mult(Math.sin(skewRad)));
                    localYVector = getDirectionVector(GekkoPosUtil.getIncrementDirection(impact))
                            .mult(Math.cos(skewRad)).add(getDirectionVector(GekkoPosUtil.getScanningDirection(impact))
                                    .mult(-Math.sin(skewRad)));
                    localZVector = getDirectionVector(GekkoPosUtil.getVerticalDirection(impact));
                    // each twin element is shifted by half the probe centre spacing
                    VectorDTO twinShift = localXVector.mult(-transducerPositionning.getPcs() / 2);
                    // Origin moves by minus half of getPcs along the rotated x axis. Example:
                    // getPcs 20 moves it 10 back along x'.
                    origin = new GlobalPointDTO(x + twinShift.getX(), y + twinShift.getY(), z + twinShift.getZ());
                    return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                case TWIN_2:
                    // Second twin element: adding pi to the skew flips both rotated x and y
                    // vectors, so the same minus-half shift along x' moves this origin the other
                    // way from TWIN_1.
                    skewRad = Math.toRadians(skew) + Math.PI;

                    localXVector = getDirectionVector(GekkoPosUtil.getScanningDirection(impact))
                            .mult(Math.cos(skewRad)).add(getDirectionVector(GekkoPosUtil.getIncrementDirection(impact))
                                    .mult(Math.sin(skewRad)));
                    localYVector = getDirectionVector(GekkoPosUtil.getIncrementDirection(impact))
                            .mult(Math.cos(skewRad)).add(getDirectionVector(GekkoPosUtil.getScanningDirection(impact))
                                    .mult(-Math.sin(skewRad)));
                    localZVector = getDirectionVector(GekkoPosUtil.getVerticalDirection(impact));
                    twinShift = localXVector.mult(-transducerPositionning.getPcs() / 2);
                    origin = new GlobalPointDTO(x + twinShift.getX(), y + twinShift.getY(), z + twinShift.getZ());
                    return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                default:
                    throw new UnsupportedOperationException();
            }
            case Cylindric:
            case Nozzle:
                double theta;

                // Cylindrical sums read as axial x, theta in degrees and radius, as in the group
                // reference, now with the transducer offsets added.
                x = controlOffsets[0] + groupOffsets[0] + transducerOffsets[0] + motionOffsets[0];
                theta = controlOffsets[1] + groupOffsets[1] + transducerOffsets[1] + motionOffsets[1];
                double radius = controlOffsets[2] + groupOffsets[2] + transducerOffsets[2] + motionOffsets[2];

                switch (getConfigSondeType(transducer)) {
                    case SINGLE:
                        double skewRad = Math.toRadians(skew);
                        double thetaRad = Math.toRadians(theta);

                        // Origin mapped as in the group reference; the skew rotation below uses
                        // the angle-dependent vectors at this theta.
                        origin = new GlobalPointDTO(radius * Math.sin(thetaRad), x, -radius * Math.cos(thetaRad));
                        localXVector = getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(impact), thetaRad)
                                .mult(Math.cos(skewRad))
                                .add(getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(impact), thetaRad)
                                        .mult(Math.sin(skewRad)));
                        localYVector = getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(impact), thetaRad)
                                .mult(Math.cos(skewRad))
                                .add(getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(impact), thetaRad)
                                        .mult(-Math.sin(skewRad)));
                        localZVector = getDirectionVectorCyl(GekkoPosUtil.getVerticalDirection(impact), thetaRad);
                        return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                    case TWIN_1:
                        skewRad = Math.toRadians(skew);
                        thetaRad = Math.toRadians(theta);

                        localXVector = getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(impact), thetaRad)
                                .mult(Math.cos(skewRad))
                                .add(getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(impact), thetaRad)
                                        .mult(Math.sin(skewRad)));
                        localYVector = getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(impact), thetaRad)
                                .mult(Math.cos(skewRad))
                                .add(getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(impact), thetaRad)
                                        .mult(-Math.sin(skewRad)));
                        localZVector = getDirectionVectorCyl(GekkoPosUtil.getVerticalDirection(impact), thetaRad);
                        // Twin shift is added to the mapped Cartesian origin, along the rotated x
                        // axis at this theta.
                        VectorDTO twinShift = localXVector.mult(-transducerPositionning.getPcs() / 2);
                        origin = new GlobalPointDTO(radius * Math.sin(thetaRad) + twinShift.getX(), x + twinShift.getY(),
                                -radius * Math.cos(thetaRad) + twinShift.getZ());
                        return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                    case TWIN_2:
                        // As on flat specimens, pi added to the skew flips the frame and the shift
                        // direction for the second twin element.
                        skewRad = Math.toRadians(skew) + Math.PI;
                        thetaRad = Math.toRadians(theta);

                        localXVector = getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(impact), thetaRad)
                                .mult(Math.cos(skewRad))
                                .add(getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(impact), thetaRad)
                                        .mult(Math.sin(skewRad)));
                        localYVector = getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(impact), thetaRad)
                                .mult(Math.cos(skewRad))
                                .add(getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(impact), thetaRad)
                                        .mult(-Math.sin(skewRad)));
                        localZVector = getDirectionVectorCyl(GekkoPosUtil.getVerticalDirection(impact), thetaRad);
                        twinShift = localXVector.mult(-transducerPositionning.getPcs() / 2);
                        origin = new GlobalPointDTO(radius * Math.sin(thetaRad) + twinShift.getX(), x + twinShift.getY(),
                                -radius * Math.cos(thetaRad) + twinShift.getZ());
                        return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                    default:
                        throw new UnsupportedOperationException();
                }

            // Specimen types with no mapping here throw.
            default:
                throw new UnsupportedOperationException();
        }
    }
}
