/*
 * Builds the coordinate references, axis data, offsets, orientations and inspected geometry that a
 * review scan reports, all read from an Impact configuration through GekkoPosUtil. A position is
 * the sum of up to three layers: control offsets, group offsets and per-transducer offsets. The
 * last two layers come from main-axis and second-axis values passed through getMotionOffsets.
 * Plane and Tee specimens read the three slots as Cartesian x, y and z, while Cylindric and Nozzle
 * specimens read them as y, an angle in degrees and a radius, then turn them into a point and
 * surface axes. Every per-transducer lookup goes through the shared transducer-to-salvo map, and
 * twin salvos get a mirrored axis frame and a half-distance shift. The recording is built lazily
 * on first request and then reused.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.geom.GlobalPointDTO;
import fr.m2m.capture.review.geom.ReferenceDTO;
import fr.m2m.capture.review.geom.VectorDTO;
import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.EAxisSign;
import fr.m2m.capture.review.scan.ESpecimenOrigin;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scan.IScanRecording;
import fr.m2m.capture.review.specimen.EGeometryFace;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract, so subclasses supply the rest of IScan; all state except the cached recording is final
 * and set once by the constructor.
 */
public abstract class AScanImpl implements IScan {
    protected final Impact impact;
    protected final IFrameAccess frameAccess;
    /**
     * Trigger ids that are handed unchanged to the recording when it is first built.
     */
    protected final Set<Integer> triggerIds;
    protected final AcquisitionInfoProperties acqInfoProperties;
    protected final ISpecimen specimen;
    protected final List<ITransducer> transducers;
    /**
     * Every GekkoPosUtil and calibration lookup uses the salvo id from this map. A transducer
     * absent from the map makes the unboxing to int throw a NullPointerException.
     */
    protected final Map<ITransducer, Integer> transducerToSalvoIdMap;
    /**
     * Cached by getRecording and null until its first call.
     */
    private IScanRecording scanRecording = null;

    public AScanImpl(final Impact impact, final IFrameAccess frameAccess, final Set<Integer> triggerIds, final AcquisitionInfoProperties acqInfoProperties,
                     final ISpecimen specimen, final List<ITransducer> transducers, final Map<ITransducer, Integer> transducerToSalvoIdMap) {
        // Stored as given, not copied, so later changes the caller makes to the set, list or map
        // are visible here.
        this.impact               = impact;
        this.frameAccess          = frameAccess;
        this.triggerIds           = triggerIds;
        this.acqInfoProperties    = acqInfoProperties;
        this.specimen             = specimen;
        this.transducers          = transducers;
        this.transducerToSalvoIdMap = transducerToSalvoIdMap;
    }

    /**
     * SINGLE for a salvo with one probe. TWIN_1 and TWIN_2 tell apart the two transducers that
     * share one TOFD or pitch-catch salvo.
     */
    protected enum ConfigSondeType { SINGLE, TWIN_1, TWIN_2 }

    protected ConfigSondeType getConfigSondeType(final ITransducer transducer) {
        // The salvo id is needed twice: to read the probe configuration and to find the salvo's
        // other transducer in the map.
        final int salvoId = transducerToSalvoIdMap.get(transducer);
        final ConfigurationSonde configSonde = GekkoPosUtil.getTransducer(this.impact, salvoId).getSonde().getConfigurationSonde();
        // Only TOFD and pitch-catch configurations count as twin; any other configuration type
        // falls to SINGLE. Among the map entries carrying this salvo id, the one the entry stream
        // yields first is TWIN_1, so the split follows the map's iteration order.
        // findFirst().get() always finds an entry, because the transducer's own entry matches.
        if (configSonde instanceof ConfigSondeTOFD || configSonde instanceof ConfigSondePitchCatch) {
            // the first transducer found for a twin salvo is TWIN_1, the other one TWIN_2
            if (transducerToSalvoIdMap.entrySet().stream().filter(e -> e.getValue()==salvoId).findFirst().get().getKey()==transducer)
                return ConfigSondeType.TWIN_1;
            else
                return ConfigSondeType.TWIN_2;
        } else {
            // One probe per salvo, so no twin shift or mirrored axes are applied later.
            return ConfigSondeType.SINGLE;
        }
    }

    /**
     * Specimen frame from the control offsets alone, with no group or transducer offsets. The
     * specimen type picks between the Cartesian and cylindrical readings of the three offset
     * slots.
     */
    public IReference getSpecimenReference() {
        final double[] controlOffsets = GekkoPosUtil.getControlOffsets(this.impact);
        switch (GekkoPosUtil.getSpecimenType(this.impact)) {
        case Plane:
        case Tee:
            {
                // For Plane and Tee, slots 0, 1 and 2 are x, y and z directly.
                final double x = controlOffsets[0];
                final double y = controlOffsets[1];
                final double z = controlOffsets[2];
                final GlobalPointDTO origin = new GlobalPointDTO(x, y, z);
                // The axes are the unrotated scanning, increment and vertical directions. Each
                // must be Cartesian, or getDirectionVector throws.
                final VectorDTO localXVector = getDirectionVector(GekkoPosUtil.getScanningDirection(this.impact));
                final VectorDTO localYVector = getDirectionVector(GekkoPosUtil.getIncrementDirection(this.impact));
                final VectorDTO localZVector = getDirectionVector(GekkoPosUtil.getVerticalDirection(this.impact));
                return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
            }
        case Cylindric:
        case Nozzle:
            {
                // In the cylindrical layout the same three slots mean the y coordinate, the angle
                // in degrees and the radius.
                final double y = controlOffsets[0];
                final double theta = controlOffsets[1];
                final double radius = controlOffsets[2];
                final double thetaRad = Math.toRadians(theta);
                // The angle is measured from -z toward +x in the x-z plane. With radius 100, theta
                // 0 gives (0, y, -100) and theta 90 gives (100, y, 0).
                final GlobalPointDTO origin = new GlobalPointDTO(radius*Math.sin(thetaRad), y, -radius*Math.cos(thetaRad));
                // The axes are evaluated at the origin's angle, so they follow the cylinder
                // surface at that point.
                final VectorDTO localXVector = getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(this.impact), thetaRad);
                final VectorDTO localYVector = getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(this.impact), thetaRad);
                final VectorDTO localZVector = getDirectionVectorCyl(GekkoPosUtil.getVerticalDirection(this.impact), thetaRad);
                return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
            }
        default:
            // Specimen types other than the four handled have no reference.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Same construction as getSpecimenReference, except that the group offset is added to each
     * slot before the point is built.
     */
    public IReference getGroupScanReference() {
        // Both offsets are zero when the scan has one transducer. Along theta on cylinder
        // geometries they are already angles in degrees.
        final double mainAxisGroupOffset = getGroupOffset(getMainAxisDirection());
        final double secondAxisGroupOffset = getGroupOffset(getSecondAxisDirection());
        final double[] controlOffsets = GekkoPosUtil.getControlOffsets(impact);
        // The main-axis and second-axis values are projected into the same three-slot layout as
        // the control offsets, then added slot by slot.
        final double[] groupOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisGroupOffset, secondAxisGroupOffset);
        switch (GekkoPosUtil.getSpecimenType(this.impact)) {
        case Plane:
        case Tee:
            {
                // Example: control (10, 0, 5) plus group (2, 3, 0) puts the origin at (12, 3, 5).
                final double x = controlOffsets[0] + groupOffsets[0];
                final double y = controlOffsets[1] + groupOffsets[1];
                final double z = controlOffsets[2] + groupOffsets[2];
                final GlobalPointDTO origin = new GlobalPointDTO(x, y, z);
                final VectorDTO localXVector = getDirectionVector(GekkoPosUtil.getScanningDirection(this.impact));
                final VectorDTO localYVector = getDirectionVector(GekkoPosUtil.getIncrementDirection(this.impact));
                final VectorDTO localZVector = getDirectionVector(GekkoPosUtil.getVerticalDirection(this.impact));
                return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
            }
        case Cylindric:
        case Nozzle:
            {
                final double y = controlOffsets[0] + groupOffsets[0];
                // The angle and radius are summed before the conversion to a point, so a group
                // offset along theta moves the origin around the cylinder.
                final double theta = controlOffsets[1] + groupOffsets[1];
                final double radius = controlOffsets[2] + groupOffsets[2];
                final double thetaRad = Math.toRadians(theta);
                final GlobalPointDTO origin = new GlobalPointDTO(radius*Math.sin(thetaRad), y, -radius*Math.cos(thetaRad));
                final VectorDTO localXVector = getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(this.impact), thetaRad);
                final VectorDTO localYVector = getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(this.impact), thetaRad);
                final VectorDTO localZVector = getDirectionVectorCyl(GekkoPosUtil.getVerticalDirection(this.impact), thetaRad);
                return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
            }
        default:
            throw new UnsupportedOperationException();
        }
    }

    public List<ITransducer> getTransducers() {
        return transducers;
    }
    /**
     * Transducer frame: control, group and transducer offsets summed, then axes turned by the
     * probe skew. Twin salvos also get a half-distance shift along their own probe axis.
     */
    public IReference getTransducerScanReference(final ITransducer transducer) {
        final int salvoIndex = transducerToSalvoIdMap.get(transducer);
        final TransducerPositionning transducerPositionning = GekkoPosUtil.findTransducerPositionning(impact, salvoIndex);
        final double mainAxisGroupOffset = getGroupOffset(getMainAxisDirection());
        final double secondAxisGroupOffset = getGroupOffset(getSecondAxisDirection());
        // Offsets along the scan's own main and second axes. getTransducerOffset gives the same
        // value for both twin transducers.
        final double mainAxisTransducerOffset = getTransducerOffset(transducer, getMainAxisDirection());
        final double secondAxisTransducerOffset = getTransducerOffset(transducer, getSecondAxisDirection());
        final double[] controlOffsets = GekkoPosUtil.getControlOffsets(this.impact);
        final double[] groupOffsets = GekkoPosUtil.getMotionOffsets(this.impact, mainAxisGroupOffset, secondAxisGroupOffset);
        // Projected with the same call as the group offsets so the two layers line up slot by
        // slot.
        final double[] transducerOffsets = GekkoPosUtil.getMotionOffsets(impact, mainAxisTransducerOffset, secondAxisTransducerOffset);
        // Skew in degrees, used to turn the in-plane axes about the vertical axis.
        final double skew = GekkoPosUtil.getProbeOrientation(this.impact, salvoIndex);
        switch (GekkoPosUtil.getSpecimenType(this.impact)) {
        case Plane:
        case Tee:
            {
                final double x = controlOffsets[0] + groupOffsets[0] + transducerOffsets[0];
                final double y = controlOffsets[1] + groupOffsets[1] + transducerOffsets[1];
                final double z = controlOffsets[2] + groupOffsets[2] + transducerOffsets[2];
                // The twin type decides whether the frame is mirrored and whether the origin is
                // shifted.
                switch(getConfigSondeType(transducer)) {
                case SINGLE:
                    {
                        final double skewRad = Math.toRadians(skew);
                        final VectorDTO localXVector = getDirectionVector(GekkoPosUtil.getScanningDirection(this.impact)).mult(Math.cos(skewRad))
                                                      .add(getDirectionVector(GekkoPosUtil.getIncrementDirection(this.impact)).mult(Math.sin(skewRad)));
                        final VectorDTO localYVector = getDirectionVector(GekkoPosUtil.getIncrementDirection(this.impact)).mult(Math.cos(skewRad))
                                                      .add(getDirectionVector(GekkoPosUtil.getScanningDirection(this.impact)).mult(-Math.sin(skewRad)));
                        final VectorDTO localZVector = getDirectionVector(GekkoPosUtil.getVerticalDirection(this.impact));
                        final GlobalPointDTO origin = new GlobalPointDTO(x, y, z);
                        return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                    }
                case TWIN_1:
                    {
                        final double skewRad = Math.toRadians(skew);
                        final VectorDTO localXVector = getDirectionVector(GekkoPosUtil.getScanningDirection(this.impact)).mult(Math.cos(skewRad))
                                                      .add(getDirectionVector(GekkoPosUtil.getIncrementDirection(this.impact)).mult(Math.sin(skewRad)));
                        final VectorDTO localYVector = getDirectionVector(GekkoPosUtil.getIncrementDirection(this.impact)).mult(Math.cos(skewRad))
                                                      .add(getDirectionVector(GekkoPosUtil.getScanningDirection(this.impact)).mult(-Math.sin(skewRad)));
                        final VectorDTO localZVector = getDirectionVector(GekkoPosUtil.getVerticalDirection(this.impact));
                        // TWIN_1 moves back along its own localX by half of getPcs(). With
                        // getPcs() 40 and skew 0, the origin moves 20 against the scanning
                        // direction.
                        final VectorDTO twinShift = localXVector.mult(-transducerPositionning.getPcs()/2);
                        final GlobalPointDTO origin = new GlobalPointDTO(x+twinShift.getX(), y+twinShift.getY(), z+twinShift.getZ());
                        return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                    }
                case TWIN_2:
                    {
                        // Adding pi negates both in-plane axes, so the second probe faces the
                        // first; localZ is unchanged.
                        final double skewRad = Math.toRadians(skew) + Math.PI;
                        final VectorDTO localXVector = getDirectionVector(GekkoPosUtil.getScanningDirection(this.impact)).mult(Math.cos(skewRad))
                                                      .add(getDirectionVector(GekkoPosUtil.getIncrementDirection(this.impact)).mult(Math.sin(skewRad)));
                        final VectorDTO localYVector = getDirectionVector(GekkoPosUtil.getIncrementDirection(this.impact)).mult(Math.cos(skewRad))
                                                      .add(getDirectionVector(GekkoPosUtil.getScanningDirection(this.impact)).mult(-Math.sin(skewRad)));
                        final VectorDTO localZVector = getDirectionVector(GekkoPosUtil.getVerticalDirection(this.impact));
                        // Because localX is negated here, the same −getPcs()/2 factor moves this
                        // origin forward. With getPcs() 40 and skew 0, it moves 20 along the
                        // scanning direction, placing the two twin origins 40 apart around the
                        // summed point.
                        final VectorDTO twinShift = localXVector.mult(-transducerPositionning.getPcs()/2);
                        final GlobalPointDTO origin = new GlobalPointDTO(x+twinShift.getX(), y+twinShift.getY(), z+twinShift.getZ());
                        return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                    }
                default:
                    throw new UnsupportedOperationException();
                }
            }
        case Cylindric:
        case Nozzle:
            {
                // Same three-layer sum as the Cartesian case, read as y, angle in degrees and
                // radius.
                final double y = controlOffsets[0] + groupOffsets[0] + transducerOffsets[0];
                final double theta = controlOffsets[1] + groupOffsets[1] + transducerOffsets[1];
                final double radius = controlOffsets[2] + groupOffsets[2] + transducerOffsets[2];
                switch(getConfigSondeType(transducer)) {
                case SINGLE:
                    {
                        final double skewRad = Math.toRadians(skew);
                        // Both the point and the surface axes use the transducer's own summed
                        // angle, not the specimen origin's angle.
                        final double thetaRad = Math.toRadians(theta);
                        final GlobalPointDTO origin = new GlobalPointDTO(radius*Math.sin(thetaRad), y, -radius*Math.cos(thetaRad));
                        final VectorDTO localXVector = getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(this.impact), thetaRad).mult(Math.cos(skewRad))
                                                      .add(getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(this.impact), thetaRad).mult(Math.sin(skewRad)));
                        final VectorDTO localYVector = getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(this.impact), thetaRad).mult(Math.cos(skewRad))
                                                      .add(getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(this.impact), thetaRad).mult(-Math.sin(skewRad)));
                        final VectorDTO localZVector = getDirectionVectorCyl(GekkoPosUtil.getVerticalDirection(this.impact), thetaRad);
                        return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                    }
                case TWIN_1:
                    {
                        final double skewRad = Math.toRadians(skew);
                        final double thetaRad = Math.toRadians(theta);
                        final VectorDTO localXVector = getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(this.impact), thetaRad).mult(Math.cos(skewRad))
                                                      .add(getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(this.impact), thetaRad).mult(Math.sin(skewRad)));
                        final VectorDTO localYVector = getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(this.impact), thetaRad).mult(Math.cos(skewRad))
                                                      .add(getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(this.impact), thetaRad).mult(-Math.sin(skewRad)));
                        final VectorDTO localZVector = getDirectionVectorCyl(GekkoPosUtil.getVerticalDirection(this.impact), thetaRad);
                        // The twin shift is added as a straight vector in the tangent plane at the
                        // transducer's angle, after the point on the cylinder has been computed.
                        final VectorDTO twinShift = localXVector.mult(-transducerPositionning.getPcs()/2);
                        final GlobalPointDTO origin = new GlobalPointDTO(radius*Math.sin(thetaRad)+twinShift.getX(), y+twinShift.getY(), -radius*Math.cos(thetaRad)+twinShift.getZ());
                        return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                    }
                case TWIN_2:
                    {
                        final double skewRad = Math.toRadians(skew) + Math.PI;
                        final double thetaRad = Math.toRadians(theta);
                        final VectorDTO localXVector = getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(this.impact), thetaRad).mult(Math.cos(skewRad))
                                                      .add(getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(this.impact), thetaRad).mult(Math.sin(skewRad)));
                        final VectorDTO localYVector = getDirectionVectorCyl(GekkoPosUtil.getIncrementDirection(this.impact), thetaRad).mult(Math.cos(skewRad))
                                                      .add(getDirectionVectorCyl(GekkoPosUtil.getScanningDirection(this.impact), thetaRad).mult(-Math.sin(skewRad)));
                        final VectorDTO localZVector = getDirectionVectorCyl(GekkoPosUtil.getVerticalDirection(this.impact), thetaRad);
                        final VectorDTO twinShift = localXVector.mult(-transducerPositionning.getPcs()/2);
                        // Mirrors the TWIN_2 Cartesian case: the negated localX turns the same
                        // factor into a shift the other way.
                        final GlobalPointDTO origin = new GlobalPointDTO(radius*Math.sin(thetaRad)+twinShift.getX(), y+twinShift.getY(), -radius*Math.cos(thetaRad)+twinShift.getZ());
                        return new ReferenceDTO(origin, localXVector, localYVector, localZVector);
                   }
                default:
                    throw new UnsupportedOperationException();
                }
            }
        default:
            // Specimen types other than the four handled are rejected before any offsets are used.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Tests the scanning direction in the order X, Y, Z, THETA, RADIUS and returns the first
     * match. The sign is dropped here and given by getMainAxisSign.
     */
    @Override
    public EAxisDirection getMainAxisDirection() {
        if (GekkoPosUtil.getScanningDirection(this.impact).isAlongX())
            return EAxisDirection.X;
        if (GekkoPosUtil.getScanningDirection(this.impact).isAlongY())
            return EAxisDirection.Y;
        if (GekkoPosUtil.getScanningDirection(this.impact).isAlongZ())
            return EAxisDirection.Z;
        if (GekkoPosUtil.getScanningDirection(this.impact).isAlongTheta())
            return EAxisDirection.THETA;
        if (GekkoPosUtil.getScanningDirection(this.impact).isAlongRadius())
            return EAxisDirection.RADIUS;
        throw new UnsupportedOperationException();
    }
    /**
     * Any scanning direction that does not report negative counts as POSITIVE.
     */
    public EAxisSign getMainAxisSign() {
        if (GekkoPosUtil.getScanningDirection(this.impact).isNegative())
            return EAxisSign.NEGATIVE;
        return EAxisSign.POSITIVE;
    }

    /**
     * Same test order as getMainAxisDirection, applied to the increment direction.
     */
    @Override
    public EAxisDirection getSecondAxisDirection() {
        if (GekkoPosUtil.getIncrementDirection(this.impact).isAlongX())
            return EAxisDirection.X;
        if (GekkoPosUtil.getIncrementDirection(this.impact).isAlongY())
            return EAxisDirection.Y;
        if (GekkoPosUtil.getIncrementDirection(this.impact).isAlongZ())
            return EAxisDirection.Z;
        if (GekkoPosUtil.getIncrementDirection(this.impact).isAlongTheta())
            return EAxisDirection.THETA;
        if (GekkoPosUtil.getIncrementDirection(this.impact).isAlongRadius())
            return EAxisDirection.RADIUS;
        throw new UnsupportedOperationException();
    }
    /**
     * Any increment direction that does not report negative counts as POSITIVE.
     */
    public EAxisSign getSecondAxisSign() {
        if (GekkoPosUtil.getIncrementDirection(this.impact).isNegative())
            return EAxisSign.NEGATIVE;
        return EAxisSign.POSITIVE;
    }

    /**
     * Group offset along one axis, in length units or, on the theta axis of a cylinder geometry,
     * in degrees.
     */
    public double getGroupOffset(final EAxisDirection axisDirection) {
        // With at most one transducer there is no group offset on any axis.
        if (this.transducers.size() > 1) {
            final double offset;
            // The main axis takes the group reference's scan offset and the second axis its index
            // offset; any other axis gets zero.
            if (axisDirection==getMainAxisDirection())
                offset = GekkoPosUtil.getGroupReference(this.impact).getScanOffset();
            else if (axisDirection==getSecondAxisDirection())
                offset = GekkoPosUtil.getGroupReference(this.impact).getIndexOffset();
            else
                offset = 0;
            // The cast requires the piece to be a PieceParametrique, otherwise it throws
            // ClassCastException.
            final PieceParametrique piece = (PieceParametrique)this.impact.getPrepVerif().getPiece();
            // Only CylindreExterne and Cao2D5Cyl geometries on the THETA axis convert; every other
            // case returns the offset unchanged.
            if ((piece.getGeometrie() instanceof CylindreExterne || piece.getGeometrie() instanceof Cao2D5Cyl) && axisDirection==EAxisDirection.THETA) {
                // arc length to angle in degrees
                final double radius = GekkoPosUtil.getControlOffsets(this.impact)[2];
                // Control slot 2 holds the radius in the cylindrical layout. Example: offset 10
                // and radius 100 give toDegrees(0.1), about 5.73 degrees.
                return Math.toDegrees(offset / radius);
            } else {
                return offset;
            }
        } else {
            return 0;
        }
    }

    /**
     * Per-transducer offset along one axis, taken from the salvo's transducer reference and
     * converted like the group offset.
     */
    public double getTransducerOffset(final ITransducer transducer, final EAxisDirection axisDirection) {
        final int salvoId = transducerToSalvoIdMap.get(transducer);
        final TransducerPositionning transducerPositionning = GekkoPosUtil.findTransducerPositionning(this.impact, salvoId);
        final TransducerReference transducerReference = GekkoPosUtil.findTransducerReference(this.impact, salvoId);
        final double skew = Math.toRadians(transducerReference.getOrientation());
        final double offset;
        // All three twin types take the same reference value; the twins are separated later by the
        // shift along the probe axis in getTransducerScanReference.
        if (axisDirection==getMainAxisDirection()) {
            switch(getConfigSondeType(transducer)) {
            case SINGLE:
                offset = transducerReference.getScanOffset();
                break;
            case TWIN_1:
                offset = transducerReference.getScanOffset();  // the twin shift is applied with the probe axis in the references
                break;
            case TWIN_2:
                offset = transducerReference.getScanOffset();  // the twin shift is applied with the probe axis in the references
                break;
            default:
                throw new UnsupportedOperationException();
            }
        } else if (axisDirection==getSecondAxisDirection()) {
            switch(getConfigSondeType(transducer)) {
            case SINGLE:
                offset = transducerReference.getIndexOffset();
                break;
            case TWIN_1:
                offset = transducerReference.getIndexOffset();  // the twin shift is applied with the probe axis in the references
                break;
            case TWIN_2:
                offset = transducerReference.getIndexOffset();  // the twin shift is applied with the probe axis in the references
                break;
            default:
                throw new UnsupportedOperationException();
            }
        } else {
            // An axis that is neither the main nor the second axis gets no transducer offset.
            offset = 0;
        }
        // Same PieceParametrique precondition and theta conversion as getGroupOffset.
        final PieceParametrique piece = (PieceParametrique)this.impact.getPrepVerif().getPiece();
        if ((piece.getGeometrie() instanceof CylindreExterne || piece.getGeometrie() instanceof Cao2D5Cyl) && axisDirection==EAxisDirection.THETA) {
            // arc length to angle in degrees
            final double radius = GekkoPosUtil.getControlOffsets(this.impact)[2];
            // Uses the control radius, not a radius that includes the group or transducer offsets.
            return Math.toDegrees(offset/radius);
        } else {
            return offset;
        }
    }
    /**
     * Probe orientation in degrees from the salvo; the second twin faces the other way.
     */
    @Override
    public double getTransducerOrientation(final ITransducer transducer) {
        switch(getConfigSondeType(transducer)) {
        case SINGLE:
        case TWIN_1:
            return GekkoPosUtil.getProbeOrientation(impact, transducerToSalvoIdMap.get(transducer));
        case TWIN_2:
            // The 180 added here matches the pi added to the TWIN_2 skew in
            // getTransducerScanReference.
            return GekkoPosUtil.getProbeOrientation(impact, transducerToSalvoIdMap.get(transducer))+180;
        default:
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Chooses which part of the specimen a transducer inspects. Nozzle and tee-weld pieces are
     * assemblies split into main and secondary geometry; any other piece is a single geometry.
     */
    @Override
    public IGeometry getInspectedGeometry(final ITransducer transducer) {
        final PieceParametrique piece = (PieceParametrique)this.impact.getPrepVerif().getPiece();
        if (piece.getGeometrie() instanceof Nozzle) {
            final Nozzle nozzle = (Nozzle)piece.getGeometrie();
            // For a nozzle the control type applies to the whole scan, so the transducer argument
            // is not used in this branch.
            switch (nozzle.getControlType()) {
            case MAIN:
                return this.specimen.getGeometry().asAssembly().getMainGeometry();
            case SECOND:
                return this.specimen.getGeometry().asAssembly().getSecondaryGeometry();
            default:
                throw new UnsupportedOperationException();
            }
        }
        else if (piece.getGeometrie() instanceof PieceTeeWeld) {
            // The salvo id indexes the calibration's list of rafales directly. The emitting
            // transducer's positioning then gives the inspection face.
            final int salvoId = transducerToSalvoIdMap.get(transducer);
            final Rafale rafale = this.impact.getCalibration().getRafales().getRafale().get(salvoId);
            final TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(this.impact.getCalibration(), rafale.getTransducerEmission());
            // Faces P_1_A and P_1_B map to the main geometry and P_2_A and P_2_B to the secondary
            // one, whatever the side letter.
            switch (transducerPositionning.getInspectionFace()) {
            case P_1_A:
            case P_1_B:
                return this.specimen.getGeometry().asAssembly().getMainGeometry();
            case P_2_A:
            case P_2_B:
                return this.specimen.getGeometry().asAssembly().getSecondaryGeometry();
            default:
                throw new UnsupportedOperationException();
            }
        } else {
            // Any other piece is inspected through the specimen's single geometry.
            return this.specimen.getGeometry();
        }
    }
    /**
     * Tee-weld pieces pick the side from the inspection face; every other piece is inspected from
     * TOP.
     */
    public EGeometryFace getInspectedFace(final ITransducer transducer) {
        final PieceParametrique piece = (PieceParametrique)this.impact.getPrepVerif().getPiece();
        if (piece.getGeometrie() instanceof PieceTeeWeld) {
            final int salvoId = transducerToSalvoIdMap.get(transducer);
            final Rafale rafale = this.impact.getCalibration().getRafales().getRafale().get(salvoId);
            final TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(this.impact.getCalibration(), rafale.getTransducerEmission());
            // The side letter decides here: A maps to TOP and B to BOTTOM, whatever the part
            // number.
            switch (transducerPositionning.getInspectionFace()) {
            case P_1_A:
            case P_2_A:
                return EGeometryFace.TOP;
            case P_1_B:
            case P_2_B:
                return EGeometryFace.BOTTOM;
            default:
                throw new UnsupportedOperationException();
            }
        } else {
            return EGeometryFace.TOP;
        }
    }

    public IScanRecording getRecording() {
        // Created on the first call and then reused. Passing this lets the recording read geometry
        // back from this scan.
        if (scanRecording == null)
            scanRecording = new ScanRecordingImpl(impact, frameAccess, triggerIds, acqInfoProperties, this);
        return scanRecording;
    }

    /**
     * Maps each of the six origin values one to one; any other value throws.
     */
    public ESpecimenOrigin getSpecimenOrigin() {
        final EnumOrigin enumOrigin = GekkoPosUtil.getSpecimenReference(this.impact).getOrigin();
        switch (enumOrigin) {
        case SPECIMEN_BORDER:
            return ESpecimenOrigin.Border;
        case SPECIMEN_CENTER:
            return ESpecimenOrigin.Center;
        case SPECIMEN_CORNER:
            return ESpecimenOrigin.Corner;
        case SPECIMEN_BORDER_REVERSE:
            return ESpecimenOrigin.BorderReverse;
        case SPECIMEN_CENTER_REVERSE:
            return ESpecimenOrigin.CenterReverse;
        case SPECIMEN_CORNER_REVERSE:
            return ESpecimenOrigin.CornerReverse;
        default:
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Fixed unit vector for a Cartesian direction. Theta and radius directions have no fixed
     * vector and throw.
     */
    protected static VectorDTO getDirectionVector(GekkoPosUtil.EAxisDirection scanningDirection) {
        switch (scanningDirection) {
        case X:
            return new VectorDTO(1, 0, 0);
        case X_Negative:
            return new VectorDTO(-1, 0, 0);
        case Y:
            return new VectorDTO(0, 1, 0);
        case Y_Negative:
            return new VectorDTO(0, -1, 0);
        case Z:
            return new VectorDTO(0, 0, 1);
        case Z_Negative:
            return new VectorDTO(0, 0, -1);
        case Theta:
        case Theta_Negative:
        case Radius:
        case Radius_Negative:
        default:
            throw new UnsupportedOperationException();
        }
    }
    /**
     * Unit vector for a direction on a cylinder at angle thetaRad. Only Y, theta and radius are
     * valid, so X and Z throw.
     */
    protected static VectorDTO getDirectionVectorCyl(GekkoPosUtil.EAxisDirection scanningDirection, double thetaRad) {
        switch (scanningDirection) {
        case X:
        case X_Negative:
            throw new UnsupportedOperationException();
        case Y:
            return new VectorDTO(0, 1, 0);
        case Y_Negative:
            return new VectorDTO(0, -1, 0);
        case Z:
        case Z_Negative:
            throw new UnsupportedOperationException();
        case Theta:
            // Tangent to the circle: the derivative of the origin formula (r·sin, −r·cos) with
            // respect to the angle, scaled to unit length. At theta 0 it is (1, 0, 0).
            return new VectorDTO(Math.cos(thetaRad), 0, Math.sin(thetaRad));
        case Theta_Negative:
            return new VectorDTO(-Math.cos(thetaRad), 0, -Math.sin(thetaRad));
        case Radius:
            // Outward normal, equal to the origin point divided by the radius. At theta 0 it is
            // (0, 0, −1).
            return new VectorDTO(Math.sin(thetaRad), 0, -Math.cos(thetaRad));
        case Radius_Negative:
            return new VectorDTO(-Math.sin(thetaRad), 0, Math.cos(thetaRad));
        default:
            throw new UnsupportedOperationException();
        }
    }
}
