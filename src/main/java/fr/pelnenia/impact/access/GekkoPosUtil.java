/*
 * Turns an Impact model into the values needed to place data: axis directions, origin offsets,
 * motion offsets, probe orientation and reference, and position extractors. Each query walks fixed
 * getter paths from the same Impact, using the shortcut methods near the end of the class. The
 * result is chosen by the concrete class of the specimen geometry, the trajectory orientation, the
 * specimen origin and, for tee specimens, the inspection face of the first salvo's transducer
 * positionning. getMotionOffsets relies on getScanningDirection and getIncrementDirection to map
 * two encoder positions onto three components. Any combination that is not handled throws
 * UnsupportedOperationException instead of falling back to a default, and no state is kept between
 * calls.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("checkstyle:HideUtilityClassConstructor")
public class GekkoPosUtil {

    /**
     * Keeps the low three bits, which hold the axis code (1, 2, 3, 5 or 6) without the sign bit,
     * so isAlong* can compare a positive constant and its negative twin against the same code.
     */
    private static final int ORIENTATION_MASK = 0x07;

    /**
     * The axis values are codes tested for equality after masking, not independent bits. Z_FLAG
     * 0x03 has the bits of both X_FLAG and Y_FLAG set, so a test with & alone would match X and Y
     * too; every isAlong* method uses ==.
     */
    private static final int X_FLAG = 0x01;
    private static final int Y_FLAG = 0x02;
    private static final int Z_FLAG = 0x03;

    /**
     * Radius and theta codes stay below 0x08, so they never overlap the sign bit.
     */
    private static final int RADIUS_FLAG = 0x05;
    private static final int THETA_FLAG = 0x06;

    /**
     * Bit 3 lies outside ORIENTATION_MASK, so one int holds both the axis code and the sign with
     * no overlap.
     */
    private static final int DIRECTION_MASK = 0x08;

    /**
     * Has the same value as DIRECTION_MASK, so isNegative is true exactly when that bit is set.
     */
    private static final int NEGATIVE_FLAG = 0x08;

    /**
     * First axis description.
     */
    public enum ETrajectoryMode {

        /**
         * Chosen when the analysis trajectory's first axis is a TrajectoryTimeAxis.
         */
        Time,

        /**
         * Chosen when the analysis trajectory's first axis is a TrajectoryEncodedAxis.
         */
        Scanning
    }

    /**
     * Motion axis direction description.
     * <p>
     * The positive direction is defined as the axis increase one.<br>
     * Y is defined so as the its direction from the specimen top to its bottom,<br>
     * when the specimen is deployed in the 2D view.
     * </p>
     */
    public enum EAxisDirection {

        /**
         * The positive constants carry the bare axis code, and their negative twins add
         * NEGATIVE_FLAG.
         */
        X(X_FLAG),

        Y(Y_FLAG),

        Z(Z_FLAG),

        Radius(RADIUS_FLAG),

        Theta(THETA_FLAG),

        /**
         * 0x01 | 0x08 gives 0x09. Masking with 0x07 brings back 0x01, so isAlongX is true, and
         * masking with 0x08 gives 0x08, so isNegative is true. X.flags can be read here because X
         * is declared, and so initialised, earlier in the enum.
         */
        X_Negative(X.flags | NEGATIVE_FLAG),

        Y_Negative(Y.flags | NEGATIVE_FLAG),

        Z_Negative(Z.flags | NEGATIVE_FLAG),

        Radius_Negative(Radius.flags | NEGATIVE_FLAG),

        /**
         * Theta_Negative is 0x06 | 0x08 = 0x0E, which reports Theta as its axis and a negative
         * sign.
         */
        Theta_Negative(Theta.flags | NEGATIVE_FLAG);

        /**
         * Packs the axis code in bits 0 to 2 and the sign in bit 3. The isAlong* and isNegative
         * methods only ever read it through the two masks.
         */
        private final int flags;

        EAxisDirection(int flags) {
            this.flags = flags;
        }

        /**
         * Returns true if the axis is along the X direction.
         */
        public boolean isAlongX() {
            // Y_Negative is 0x0A, and 0x0A & 0x07 = 0x02 ≠ 0x01, so it is not along X even though
            // it shares no code with X.
            return (flags & ORIENTATION_MASK) == X_FLAG;
        }

        /**
         * Returns true if the axis is along the Y direction.
         */
        public boolean isAlongY() {
            return (flags & ORIENTATION_MASK) == Y_FLAG;
        }

        /**
         * Returns true if the axis is along the Z direction.
         */
        public boolean isAlongZ() {
            // Equality matters here: X gives 0x09 & 0x07 = 0x01, which is not 0x03, so X is
            // rejected even though 0x01 is a subset of Z's bits.
            return (flags & ORIENTATION_MASK) == Z_FLAG;
        }

        /**
         * Returns true if the axis is along the Radius direction.
         */
        public boolean isAlongRadius() {
            return (flags & ORIENTATION_MASK) == RADIUS_FLAG;
        }

        /**
         * Returns true if the axis is along the Theta direction.
         */
        public boolean isAlongTheta() {
            return (flags & ORIENTATION_MASK) == THETA_FLAG;
        }

        /**
         * Every positive constant is below 0x08, so only the five _Negative constants return true.
         */
        public boolean isNegative() {
            return (flags & DIRECTION_MASK) == NEGATIVE_FLAG;
        }

        /**
         * Maps each constant to the constant with the same axis and the opposite sign, so
         * negate(negate(d)) returns d. The default branch cannot be reached by the ten current
         * constants. Switching on a null value throws NullPointerException before any case is
         * tested.
         */
        public static EAxisDirection negate(EAxisDirection direction) {
            switch (direction) {
                case X:
                    return X_Negative;
                case Y:
                    return Y_Negative;
                case Z:
                    return Z_Negative;
                case Theta:
                    return Theta_Negative;
                case Radius:
                    return Radius_Negative;
                case X_Negative:
                    return X;
                case Y_Negative:
                    return Y;
                case Z_Negative:
                    return Z;
                case Theta_Negative:
                    return Theta;
                case Radius_Negative:
                    return Radius;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Specimen description.
     */
    public enum ESpecimenType {

        /**
         * Returned for both Parallelepipede and Cao2D5Plane geometries.
         */
        Plane,

        /**
         * Returned for both CylindreExterne and Cao2D5Cyl geometries.
         */
        Cylindric,

        /**
         * Returned only for Nozzle geometry. getMotionOffsets handles it in the same branch as
         * Cylindric.
         */
        Nozzle,

        /**
         * Returned for PieceTeeWeld geometry. getMotionOffsets handles it in the same branch as
         * Plane.
         */
        Tee
    }

    /**
     * Transducer reference description.
     */
    public enum EProbeReference {

        /**
         * Mapped from the AVANT sabot reference.
         */
        Front,

        /**
         * Mapped from the ARRIERE sabot reference.
         */
        Back,

        /**
         * Mapped from the EMERGENCE sabot reference.
         */
        ImpactPoint,

        /**
         * Returned for any ConfigSondeTOFD configuration, whatever its sabot reference is.
         */
        TofdCenter
    }

    // salvo

    public static int getSalvoCount(Impact xml) {
        // Counts the Rafale entries under the calibration, so it runs the same path as getRafale
        // and getTransducer.
        return getRafaleList(xml).size();
    }

    // acquisition settings

    public static ETrajectoryMode getTrajectoryMode(Impact xml) {
        // Checks the analysis trajectory from getOffset, not the acquisition trajectory from
        // getMotion. The time axis is tested first. A first axis that is neither time nor encoded,
        // or is null, reaches the throw.
        if (getTrajectoryTimeAxis(xml) != null) {
            return ETrajectoryMode.Time;
        } else if (getTrajectoryFirstAxis(xml) != null) {
            return ETrajectoryMode.Scanning;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * getPiece casts to PieceParametrique, so a different piece type fails before any geometry is
     * examined. The CAO variants collapse onto the same two types as the parametric plane and
     * cylinder.
     */
    public static ESpecimenType getSpecimenType(Impact xml) {
        Geometrie geometrie = getPiece(xml).getGeometrie();
        if (geometrie instanceof Parallelepipede) {
            return ESpecimenType.Plane;
        } else if (geometrie instanceof CylindreExterne) {
            return ESpecimenType.Cylindric;
        } else if (geometrie instanceof Nozzle) {
            return ESpecimenType.Nozzle;
        } else if (geometrie instanceof PieceTeeWeld) {
            return ESpecimenType.Tee;
        } else if (geometrie instanceof Cao2D5Plane) {
            return ESpecimenType.Plane;
        } else if (geometrie instanceof Cao2D5Cyl) {
            return ESpecimenType.Cylindric;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * This axis is the first axis if the trajectory.<br>
     * It "scans" the center or an edge of the specimen.
     */
    public static EAxisDirection getScanningDirection(Impact xml) {
        // Builds the direction in two steps. A geometry-specific axis is picked from the table of
        // the trajectory orientation, and in the ALONG case only it is then negated for the three
        // _REVERSE origins. Example: a Parallelepipede, ALONG, with origin SPECIMEN_BORDER_REVERSE
        // gives Y, then negate gives Y_Negative. The ACROSS table here is the same as the ALONG
        // table of getIncrementDirection, and the reverse holds too, so for a given orientation
        // the two axes never coincide.
        SpecimenReference specimenReference = getSpecimenReference(xml);
        Geometrie geometrie = getPiece(xml).getGeometrie();
        // Looked up for salvo 0 before any branch is taken. If no positionning matches that
        // transducer, the call throws even for geometries that never read the inspection face.
        TransducerPositionning transducerPositionning = findTransducerPositionning(xml, 0);
        // The orientation comes from the analysis trajectory. A null orientation would make the
        // switch throw NullPointerException.
        EnumOrientation orientation = getTrajectory(xml).getOrientation();

        switch (orientation) {

            case ALONG: {
                EAxisDirection axisDirection;
                if (geometrie instanceof Parallelepipede) {
                    axisDirection = EAxisDirection.Y;
                } else if (geometrie instanceof CylindreExterne) {
                    // A cylinder laid ALONG keeps the Y axis for the scan. Otherwise the scan runs
                    // around the circumference, as Theta.
                    if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
                        axisDirection = EAxisDirection.Y;
                    } else {
                        axisDirection = EAxisDirection.Theta;
                    }
                } else if (geometrie instanceof Cao2D5Plane) {
                    axisDirection = EAxisDirection.Y;
                } else if (geometrie instanceof Cao2D5Cyl) {
                    axisDirection = EAxisDirection.Theta;
                } else if (geometrie instanceof Nozzle) {
                    // Nozzles scan in the negative theta sense. A _REVERSE origin below flips this
                    // to Theta.
                    axisDirection = EAxisDirection.Theta_Negative;
                } else if (geometrie instanceof PieceTeeWeld) {
                    axisDirection = EAxisDirection.Y;
                } else {
                    throw new UnsupportedOperationException();
                }
                // Only the ALONG case consults the origin. The three plain origins keep the chosen
                // axis and the three _REVERSE origins flip only its sign, never its axis.
                switch (specimenReference.getOrigin()) {
                    case SPECIMEN_CENTER:
                    case SPECIMEN_BORDER:
                    case SPECIMEN_CORNER:
                        return axisDirection;
                    case SPECIMEN_CENTER_REVERSE:
                    case SPECIMEN_BORDER_REVERSE:
                    case SPECIMEN_CORNER_REVERSE:
                        return EAxisDirection.negate(axisDirection);
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            // Unlike ALONG, the origin is not read here, so a _REVERSE origin gives the same
            // direction as its plain counterpart.
            case ACROSS: {
                EAxisDirection axisDirection;
                if (geometrie instanceof Parallelepipede) {
                    axisDirection = EAxisDirection.X;
                } else if (geometrie instanceof CylindreExterne) {
                    if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
                        axisDirection = EAxisDirection.Theta;
                    } else {
                        axisDirection = EAxisDirection.Y;
                    }
                } else if (geometrie instanceof Cao2D5Plane) {
                    axisDirection = EAxisDirection.X;
                } else if (geometrie instanceof Cao2D5Cyl) {
                    axisDirection = EAxisDirection.Y;
                } else if (geometrie instanceof Nozzle) {
                    // The nozzle control type picks the axis: MAIN scans along Radius, SECOND
                    // along Y_Negative. Any other value throws.
                    switch (((Nozzle) geometrie).getControlType()) {
                        case MAIN:
                            axisDirection = EAxisDirection.Radius;
                            break;
                        case SECOND:
                            axisDirection = EAxisDirection.Y_Negative;
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                } else if (geometrie instanceof PieceTeeWeld) {
                    // For a tee, the inspection face picks the axis. Faces P_1_A and P_1_B both
                    // give X and faces P_2_A and P_2_B both give Z, so the face's A or B side does
                    // not change the sign here.
                    switch (transducerPositionning.getInspectionFace()) {
                        case P_1_A:
                        case P_1_B:
                            axisDirection = EAxisDirection.X;
                            break;
                        case P_2_A:
                        case P_2_B:
                            axisDirection = EAxisDirection.Z;
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                } else {
                    throw new UnsupportedOperationException();
                }
                return axisDirection;
            }

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * This axis is the second axis if the trajectory.<br>
     * It follows the specimen border while the first axis scans it.
     */
    public static EAxisDirection getIncrementDirection(Impact xml) {
        // Returns the second-axis direction using the two tables of getScanningDirection swapped.
        // The ALONG case here copies the ACROSS case there, and the ACROSS case here copies the
        // ALONG case there, with its origin-based negation. Example: a Nozzle under MAIN control
        // with ACROSS orientation scans along Radius and increments along Theta_Negative, or Theta
        // when the origin is a _REVERSE one.
        SpecimenReference specimenReference = getSpecimenReference(xml);
        Geometrie geometrie = getPiece(xml).getGeometrie();
        TransducerPositionning transducerPositionning = findTransducerPositionning(xml, 0);
        // Without an encoded first axis, as in time mode, the orientation defaults to ALONG and
        // the trajectory's own orientation is never read. Such trajectories therefore always take
        // the ALONG table below.
        EnumOrientation orientation = getTrajectoryFirstAxis(xml) != null ? getTrajectory(xml).getOrientation() : EnumOrientation.ALONG;

        switch (orientation) {

            case ALONG: {
                EAxisDirection axisDirection;
                if (geometrie instanceof Parallelepipede) {
                    axisDirection = EAxisDirection.X;
                } else if (geometrie instanceof CylindreExterne) {
                    if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
                        axisDirection = EAxisDirection.Theta;
                    } else {
                        axisDirection = EAxisDirection.Y;
                    }
                } else if (geometrie instanceof Cao2D5Plane) {
                    axisDirection = EAxisDirection.X;
                } else if (geometrie instanceof Cao2D5Cyl) {
                    axisDirection = EAxisDirection.Y;
                } else if (geometrie instanceof Nozzle) {
                    // Same choice as the nozzle scanning axis for ACROSS orientation: MAIN gives
                    // Radius, SECOND gives Y_Negative.
                    switch (((Nozzle) geometrie).getControlType()) {
                        case MAIN:
                            axisDirection = EAxisDirection.Radius;
                            break;
                        case SECOND:
                            axisDirection = EAxisDirection.Y_Negative;
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                } else if (geometrie instanceof PieceTeeWeld) {
                    // Same face mapping as in getScanningDirection: P_1 faces give X and P_2 faces
                    // give Z.
                    switch (transducerPositionning.getInspectionFace()) {
                        case P_1_A:
                        case P_1_B:
                            axisDirection = EAxisDirection.X;
                            break;
                        case P_2_A:
                        case P_2_B:
                            axisDirection = EAxisDirection.Z;
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                } else {
                    throw new UnsupportedOperationException();
                }
                return axisDirection;
            }

            case ACROSS: {
                EAxisDirection axisDirection;
                if (geometrie instanceof Parallelepipede) {
                    axisDirection = EAxisDirection.Y;
                } else if (geometrie instanceof CylindreExterne) {
                    if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
                        axisDirection = EAxisDirection.Y;
                    } else {
                        axisDirection = EAxisDirection.Theta;
                    }
                } else if (geometrie instanceof Cao2D5Plane) {
                    axisDirection = EAxisDirection.Y;
                } else if (geometrie instanceof Cao2D5Cyl) {
                    axisDirection = EAxisDirection.Theta;
                } else if (geometrie instanceof Nozzle) {
                    // Same as nozzle scanning under ALONG: negative theta before any flip caused
                    // by the origin.
                    axisDirection = EAxisDirection.Theta_Negative;
                } else if (geometrie instanceof PieceTeeWeld){
                    axisDirection = EAxisDirection.Y;
                } else {
                    throw new UnsupportedOperationException();
                }
                // Here the negation applies in the ACROSS case, which mirrors the ALONG case of
                // getScanningDirection.
                switch (specimenReference.getOrigin()) {
                    case SPECIMEN_CENTER:
                    case SPECIMEN_BORDER:
                    case SPECIMEN_CORNER:
                        return axisDirection;
                    case SPECIMEN_CENTER_REVERSE:
                    case SPECIMEN_BORDER_REVERSE:
                    case SPECIMEN_CORNER_REVERSE:
                        return EAxisDirection.negate(axisDirection);
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Direction of the vertical axis, depending on the specimen and the inspected face.
     */
    public static EAxisDirection getVerticalDirection(Impact xml) {
        // Depends only on geometry, nozzle control type and tee inspection face. Trajectory
        // orientation and specimen origin are never read. Cylindrical shapes point along
        // Radius_Negative, and the nozzle switches between Y and Radius_Negative according to the
        // control type.
        Geometrie geometrie = getPiece(xml).getGeometrie();
        // Fetched eagerly as in the other direction methods, so a salvo 0 transducer without a
        // positionning entry throws here too.
        TransducerPositionning transducerPositionning = findTransducerPositionning(xml, 0);
        EAxisDirection axisDirection;
        if (geometrie instanceof Parallelepipede)  {
            axisDirection = EAxisDirection.Z;
        } else if (geometrie instanceof CylindreExterne) {
            axisDirection = EAxisDirection.Radius_Negative;
        } else if (geometrie instanceof Cao2D5Plane)  {
            axisDirection = EAxisDirection.Z;
        } else if (geometrie instanceof Cao2D5Cyl) {
            axisDirection = EAxisDirection.Radius_Negative;
        } else if (geometrie instanceof Nozzle) {
            switch (((Nozzle) geometrie).getControlType()) {
                case MAIN:
                    axisDirection = EAxisDirection.Y;
                    break;
                case SECOND:
                    axisDirection = EAxisDirection.Radius_Negative;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        } else if (geometrie instanceof PieceTeeWeld) {
            // For a tee, the B side of each plate flips the sign of the axis its A side uses:
            // P_1_A gives Z and P_1_B gives Z_Negative, P_2_A gives X and P_2_B gives X_Negative.
            switch (transducerPositionning.getInspectionFace()) {
                case P_1_A:
                    axisDirection = EAxisDirection.Z;
                    break;
                case P_1_B:
                    axisDirection = EAxisDirection.Z_Negative;
                    break;
                case P_2_A:
                    axisDirection = EAxisDirection.X;
                    break;
                case P_2_B:
                    axisDirection = EAxisDirection.X_Negative;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        } else {
            throw new UnsupportedOperationException();
        }
        return axisDirection;
    }

    /**
     * Returns {x, y, z} for planar specimens and {y, theta, radius} for cylindrical ones.
     */
    public static double[] getControlOffsets(Impact xml) {
        // Picks three numbers from the geometry's dimensions according to geometry type, weld
        // presence, origin and, for tees, the inspection face. Example: a Parallelepipede without
        // weld, getLongueur 200, getLargeur 100 and SPECIMEN_CENTER gives {100, 50, 0}. The third
        // value is 0 for every planar case except tee face P_1_B, and it is the outer or
        // revolution radius for every cylindrical case.
        Geometrie geometrie = getPiece(xml).getGeometrie();
        // A null weld chooses the first table for Parallelepipede and for CylindreExterne that is
        // not ALONG. A cylinder laid ALONG ignores the weld completely.
        Weld weld = getPiece(xml).getWeld();
        EnumOrigin enumOrigin = getSpecimenReference(xml).getOrigin();
        // Only the tee branch uses this, but the lookup runs for every geometry and throws when
        // salvo 0 has no matching positionning.
        TransducerPositionning transducerPositionning = findTransducerPositionning(xml, 0);
        double controlOffsetX;
        double controlOffsetY;
        double controlOffsetZ;

        if (geometrie instanceof Parallelepipede)   {
            // Without a weld, the X offset runs from 0 (corner) to getLongueur()/2 (center or
            // border). The weld table below shifts each X by -getLongueur()/2: for example, center
            // 0 with a weld against 100 without, and corner -100 against 0, when getLongueur is
            // 200.
            if (weld == null) {
                switch (enumOrigin) {
                    case SPECIMEN_CENTER:
                    // Center and center-reverse share the same offsets. The reverse variants of
                    // border and corner differ from their plain forms only in Y, which moves from
                    // 0 to the full getLargeur.
                    case SPECIMEN_CENTER_REVERSE:
                        controlOffsetX = ((Parallelepipede) geometrie).getLongueur() / 2.0;
                        controlOffsetY = ((Parallelepipede) geometrie).getLargeur() / 2.0;
                        controlOffsetZ = 0;
                        break;
                    case SPECIMEN_BORDER:
                        controlOffsetX = ((Parallelepipede) geometrie).getLongueur() / 2.0;
                        controlOffsetY = 0;
                        controlOffsetZ = 0;
                        break;
                    case SPECIMEN_CORNER:
                        controlOffsetX = 0;
                        controlOffsetY = 0;
                        controlOffsetZ = 0;
                        break;
                    case SPECIMEN_BORDER_REVERSE:
                        controlOffsetX = ((Parallelepipede) geometrie).getLongueur() / 2.0;
                        controlOffsetY = ((Parallelepipede) geometrie).getLargeur();
                        controlOffsetZ = 0;
                        break;
                    case SPECIMEN_CORNER_REVERSE:
                        controlOffsetX = 0;
                        controlOffsetY = ((Parallelepipede) geometrie).getLargeur();
                        controlOffsetZ = 0;
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
            } else {
                switch (enumOrigin) {
                    case SPECIMEN_CENTER:
                    case SPECIMEN_CENTER_REVERSE:
                        controlOffsetX = 0;
                        controlOffsetY = ((Parallelepipede) geometrie).getLargeur() / 2.0;
                        controlOffsetZ = 0;
                        break;
                    case SPECIMEN_BORDER:
                        controlOffsetX = 0;
                        controlOffsetY = 0;
                        controlOffsetZ = 0;
                        break;
                    case SPECIMEN_CORNER:
                        controlOffsetX = -((Parallelepipede) geometrie).getLongueur() / 2.0;
                        controlOffsetY = 0;
                        controlOffsetZ = 0;
                        break;
                    case SPECIMEN_BORDER_REVERSE:
                        controlOffsetX = 0;
                        controlOffsetY = ((Parallelepipede) geometrie).getLargeur();
                        controlOffsetZ = 0;
                        break;
                    case SPECIMEN_CORNER_REVERSE:
                        controlOffsetX = -((Parallelepipede) geometrie).getLongueur() / 2.0;
                        controlOffsetY = ((Parallelepipede) geometrie).getLargeur();
                        controlOffsetZ = 0;
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
        } else if (geometrie instanceof CylindreExterne) {
            // A cylinder laid ALONG takes the full getLongueur() as its X offset for the _REVERSE
            // border and corner origins. Example: getLongueur 300, getSecteurAngulaire 90,
            // getRayonExterne 50 and SPECIMEN_CORNER_REVERSE give {300, -45, 50}.
            if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {

                switch (enumOrigin) {
                    case SPECIMEN_CENTER:
                    case SPECIMEN_CENTER_REVERSE:
                        controlOffsetX = ((CylindreExterne) geometrie).getLongueur() / 2.0;
                        controlOffsetY = 0;
                        controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                        break;
                    case SPECIMEN_BORDER:
                        controlOffsetX = 0;
                        controlOffsetY = 0;
                        controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                        break;
                    case SPECIMEN_CORNER:
                        controlOffsetX = 0;
                        // Half the angular sector, negated, so a corner origin sits at one end of
                        // the sector.
                        controlOffsetY = -((CylindreExterne) geometrie).getSecteurAngulaire() / 2.0;
                        controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                        break;
                    case SPECIMEN_BORDER_REVERSE:
                        controlOffsetX = ((CylindreExterne) geometrie).getLongueur();
                        controlOffsetY = 0;
                        controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                        break;
                    case SPECIMEN_CORNER_REVERSE:
                        controlOffsetX = ((CylindreExterne) geometrie).getLongueur();
                        controlOffsetY = -((CylindreExterne) geometrie).getSecteurAngulaire() / 2.0;
                        controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                        break;
                    default:
                        throw new UnsupportedOperationException();

                }

            } else {

                // As with the plane, a weld shifts every X offset by -getLongueur()/2 compared
                // with the weld-free table. In both tables border origins move Y to
                // ±getSecteurAngulaire()/2, which differs from the ALONG case, where border leaves
                // Y at 0.
                if (weld != null) {

                    switch (enumOrigin) {
                        case SPECIMEN_CENTER:
                        case SPECIMEN_CENTER_REVERSE:
                            controlOffsetX = 0;
                            controlOffsetY = 0;
                            controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                            break;
                        case SPECIMEN_BORDER:
                            controlOffsetX = 0;
                            // Border uses the negative half sector and border-reverse the positive
                            // half sector. Example: a sector of 120 gives -60 and +60.
                            controlOffsetY = -((CylindreExterne) geometrie).getSecteurAngulaire() / 2.0;
                            controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                            break;
                        case SPECIMEN_CORNER:
                            controlOffsetX = -((CylindreExterne) geometrie).getLongueur() / 2.0;
                            controlOffsetY = -((CylindreExterne) geometrie).getSecteurAngulaire() / 2.0;
                            controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                            break;
                        case SPECIMEN_BORDER_REVERSE:
                            controlOffsetX = 0;
                            controlOffsetY = ((CylindreExterne) geometrie).getSecteurAngulaire() / 2.0;
                            controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                            break;
                        case SPECIMEN_CORNER_REVERSE:
                            controlOffsetX = -((CylindreExterne) geometrie).getLongueur() / 2.0;
                            controlOffsetY = ((CylindreExterne) geometrie).getSecteurAngulaire() / 2.0;
                            controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }

                } else {

                    switch (enumOrigin) {
                        case SPECIMEN_CENTER:
                        case SPECIMEN_CENTER_REVERSE:
                            controlOffsetX = ((CylindreExterne) geometrie).getLongueur() / 2.0;
                            controlOffsetY = 0;
                            controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                            break;
                        case SPECIMEN_BORDER:
                            controlOffsetX = ((CylindreExterne) geometrie).getLongueur() / 2.0;
                            controlOffsetY = -((CylindreExterne) geometrie).getSecteurAngulaire() / 2.0;
                            controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                            break;
                        case SPECIMEN_CORNER:
                            controlOffsetX = 0;
                            controlOffsetY = -((CylindreExterne) geometrie).getSecteurAngulaire() / 2.0;
                            controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                            break;
                        case SPECIMEN_BORDER_REVERSE:
                            controlOffsetX = ((CylindreExterne) geometrie).getLongueur() / 2.0;
                            controlOffsetY = ((CylindreExterne) geometrie).getSecteurAngulaire() / 2.0;
                            controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                            break;
                        case SPECIMEN_CORNER_REVERSE:
                            controlOffsetX = 0;
                            controlOffsetY = ((CylindreExterne) geometrie).getSecteurAngulaire() / 2.0;
                            controlOffsetZ = ((CylindreExterne) geometrie).getRayonExterne();
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }

                }

            }

        } else if (geometrie instanceof Cao2D5Plane)   {
            // Cao2D5Plane offers no corner origins: SPECIMEN_CORNER and SPECIMEN_CORNER_REVERSE
            // reach the throw. Only Y varies, from 0 up to the full getDimExtrusion().
            switch (enumOrigin) {
                case SPECIMEN_CENTER:
                case SPECIMEN_CENTER_REVERSE:
                    controlOffsetX = 0;
                    controlOffsetY = ((Cao2D5Plane) geometrie).getDimExtrusion() / 2.0;
                    controlOffsetZ = 0;
                    break;
                case SPECIMEN_BORDER:
                    controlOffsetX = 0;
                    controlOffsetY = 0;
                    controlOffsetZ = 0;
                    break;
                case SPECIMEN_BORDER_REVERSE:
                    controlOffsetX = 0;
                    controlOffsetY = ((Cao2D5Plane) geometrie).getDimExtrusion();
                    controlOffsetZ = 0;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        } else if (geometrie instanceof Cao2D5Cyl) {
            // Cao2D5Cyl also has no corner cases. Z is always the revolution radius, and Y runs
            // from minus to plus half the angular sector according to the border origin.
            switch (enumOrigin) {
                case SPECIMEN_CENTER:
                case SPECIMEN_CENTER_REVERSE:
                    controlOffsetX = 0;
                    controlOffsetY = 0;
                    controlOffsetZ = ((Cao2D5Cyl) geometrie).getRayonRevol();
                    break;
                case SPECIMEN_BORDER:
                    controlOffsetX = 0;
                    controlOffsetY = -((Cao2D5Cyl) geometrie).getSecteurAngulaire() / 2.0;
                    controlOffsetZ = ((Cao2D5Cyl) geometrie).getRayonRevol();
                    break;
                case SPECIMEN_BORDER_REVERSE:
                    controlOffsetX = 0;
                    controlOffsetY = ((Cao2D5Cyl) geometrie).getSecteurAngulaire() / 2.0;
                    controlOffsetZ = ((Cao2D5Cyl) geometrie).getRayonRevol();
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        } else if (geometrie instanceof Nozzle) {
            // Every origin gives the same offsets, taken from the nozzle's second cylinder: its
            // full getLongueur() as X and its getRayonExterne() as Z.
            switch(enumOrigin) {
                case SPECIMEN_CENTER:
                case SPECIMEN_BORDER:
                case SPECIMEN_CORNER:
                case SPECIMEN_CENTER_REVERSE:
                case SPECIMEN_BORDER_REVERSE:
                case SPECIMEN_CORNER_REVERSE:
                    controlOffsetX = ((Nozzle) geometrie).getSecondCylinder().getLongueur();
                    controlOffsetY = 0;
                    controlOffsetZ = ((Nozzle) geometrie).getSecondCylinder().getRayonExterne();
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        } else if (geometrie instanceof PieceTeeWeld) {
            // For a tee, the inspection face is matched first and the origin second. Y follows the
            // usual pattern on getL3(): 0 for border, half for center, full for the reverse forms.
            // X comes from getL1() for face 1 and from getE2() for face 2.
            switch(transducerPositionning.getInspectionFace()) {
                case P_1_A:
                    switch(enumOrigin) {
                        case SPECIMEN_CENTER:
                        case SPECIMEN_CENTER_REVERSE:
                            controlOffsetX = 0;
                            controlOffsetY = ((PieceTeeWeld) geometrie).getL3() / 2.0;
                            controlOffsetZ = 0;
                            break;
                        case SPECIMEN_BORDER:
                            controlOffsetX = 0;
                            controlOffsetY = 0;
                            controlOffsetZ = 0;
                            break;
                        case SPECIMEN_CORNER:
                            // Corner origins on face 1 shift X by -getL1()/2. Example: getL1 80
                            // gives -40.
                            controlOffsetX = -((PieceTeeWeld) geometrie).getL1() / 2.0;
                            controlOffsetY = 0;
                            controlOffsetZ = 0;
                            break;
                        case SPECIMEN_BORDER_REVERSE:
                            controlOffsetX = 0;
                            controlOffsetY = ((PieceTeeWeld) geometrie).getL3();
                            controlOffsetZ = 0;
                            break;
                        case SPECIMEN_CORNER_REVERSE:
                            controlOffsetX = -((PieceTeeWeld) geometrie).getL1() / 2.0;
                            controlOffsetY = ((PieceTeeWeld) geometrie).getL3();
                            controlOffsetZ = 0;
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                    break;
                case P_1_B:
                    switch (enumOrigin) {
                        case SPECIMEN_CENTER:
                        case SPECIMEN_CENTER_REVERSE:
                            controlOffsetX = 0;
                            controlOffsetY = ((PieceTeeWeld) geometrie).getL3() / 2.0;
                            // Face P_1_B repeats P_1_A but lifts every case to Z = getE1().
                            controlOffsetZ = ((PieceTeeWeld) geometrie).getE1();
                            break;
                        case SPECIMEN_BORDER:
                            controlOffsetX = 0;
                            controlOffsetY = 0;
                            controlOffsetZ = ((PieceTeeWeld) geometrie).getE1();
                            break;
                        case SPECIMEN_CORNER:
                            controlOffsetX = -((PieceTeeWeld) geometrie).getL1() / 2.0;
                            controlOffsetY = 0;
                            controlOffsetZ = ((PieceTeeWeld) geometrie).getE1();
                            break;
                        case SPECIMEN_BORDER_REVERSE:
                            controlOffsetX = 0;
                            controlOffsetY = ((PieceTeeWeld) geometrie).getL3();
                            controlOffsetZ = ((PieceTeeWeld) geometrie).getE1();
                            break;
                        case SPECIMEN_CORNER_REVERSE:
                            controlOffsetX = -((PieceTeeWeld) geometrie).getL1() / 2.0;
                            controlOffsetY = ((PieceTeeWeld) geometrie).getL3();
                            controlOffsetZ = ((PieceTeeWeld) geometrie).getE1();
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                    break;
                case P_2_A:
                    switch (enumOrigin) {
                        case SPECIMEN_CENTER:
                        case SPECIMEN_CENTER_REVERSE:
                            // On face 2, X is -getE2()/2 for P_2_A and +getE2()/2 for P_2_B,
                            // whatever the origin. Border and corner give the same offsets here.
                            controlOffsetX = -((PieceTeeWeld) geometrie).getE2() / 2.0;
                            controlOffsetY = ((PieceTeeWeld) geometrie).getL3() / 2.0;
                            controlOffsetZ = 0;
                            break;
                        case SPECIMEN_BORDER:
                        case SPECIMEN_CORNER:
                            controlOffsetX = -((PieceTeeWeld) geometrie).getE2() / 2.0;
                            controlOffsetY = 0;
                            controlOffsetZ = 0;
                            break;
                        case SPECIMEN_BORDER_REVERSE:
                        case SPECIMEN_CORNER_REVERSE:
                            controlOffsetX = -((PieceTeeWeld) geometrie).getE2() / 2.0;
                            controlOffsetY = ((PieceTeeWeld) geometrie).getL3();
                            controlOffsetZ = 0;
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                    break;
                case P_2_B:
                    switch (enumOrigin) {
                        case SPECIMEN_CENTER:
                        case SPECIMEN_CENTER_REVERSE:
                            controlOffsetX = ((PieceTeeWeld) geometrie).getE2() / 2.0;
                            controlOffsetY = ((PieceTeeWeld) geometrie).getL3() / 2.0;
                            controlOffsetZ = 0;
                            break;
                        case SPECIMEN_BORDER:
                        case SPECIMEN_CORNER:
                            controlOffsetX = ((PieceTeeWeld) geometrie).getE2() / 2.0;
                            controlOffsetY = 0;
                            controlOffsetZ = 0;
                            break;
                        case SPECIMEN_BORDER_REVERSE:
                        case SPECIMEN_CORNER_REVERSE:
                            controlOffsetX = ((PieceTeeWeld) geometrie).getE2() / 2.0;
                            controlOffsetY = ((PieceTeeWeld) geometrie).getL3();
                            controlOffsetZ = 0;
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        } else {
            throw new UnsupportedOperationException();
        }

      // A new array is built on every call, so callers may change it without affecting later
      // results.
      return new double[]{ controlOffsetX, controlOffsetY, controlOffsetZ };
    }

    /**
     * Returns zeros in time mode. Otherwise it adds or subtracts the scanning and skew positions
     * on the component picked by each direction. Example: a plane scanning along Y_Negative, skew
     * along X, positions 10 and 4, gives {4, -10, 0}. For cylindrical specimens Y maps to the
     * first component, Theta to the second and Radius to the third. A direction outside the axes
     * of its specimen family, such as Theta on a plane or X on a cylinder, throws.
     */
    public static double[] getMotionOffsets(Impact xml, double indexScanningPosition, double indexSkewPosition) {
        // Time mode is detected before the directions are computed, so a time trajectory never
        // reaches the geometry checks below.
        if (getTrajectoryMode(xml) == ETrajectoryMode.Time) {
            return new double[]{ 0, 0, 0 };
        }

        // assume the encoder position for both axis are cumulative

        EAxisDirection scanningDirection = getScanningDirection(xml);
        EAxisDirection skewDirection = getIncrementDirection(xml);

        double o1;
        double o2;
        double o3;

        // Cao2D5Plane counts as Plane and Cao2D5Cyl as Cylindric here, so the CAO geometries share
        // the branches of their parametric versions.
        ESpecimenType specimenType = getSpecimenType(xml);

        switch (specimenType) {

            case Plane:
            case Tee: {
                o1 = 0;
                o2 = 0;
                o3 = 0;
                // Only the X, Y and Z families are accepted for plane and tee. A tee on face P_2
                // scans along Z, which lands in the third component.
                switch (scanningDirection) {
                    case X:
                        o1 += indexScanningPosition;
                        break;
                    case Y:
                        o2 += indexScanningPosition;
                        break;
                    case Z:
                        o3 += indexScanningPosition;
                        break;
                    case X_Negative:
                        o1 -= indexScanningPosition;
                        break;
                    case Y_Negative:
                        o2 -= indexScanningPosition;
                        break;
                    case Z_Negative:
                        o3 -= indexScanningPosition;
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                switch (skewDirection) {
                    case X:
                        o1 += indexSkewPosition;
                        break;
                    case Y:
                        o2 += indexSkewPosition;
                        break;
                    case Z:
                        o3 += indexSkewPosition;
                        break;
                    case X_Negative:
                        o1 -= indexSkewPosition;
                        break;
                    case Y_Negative:
                        o2 -= indexSkewPosition;
                        break;
                    case Z_Negative:
                        o3 -= indexSkewPosition;
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                break;
            }

            case Cylindric:
            case Nozzle: {
                o1 = 0;
                o2 = 0;
                o3 = 0;
                double sectionRadius;
                // The section radius is needed only to turn arc lengths into degrees. A nozzle
                // uses its second cylinder's outer radius.
                Geometrie geometrie = getGeometrie(xml);
                if (geometrie instanceof CylindreExterne) {
                    sectionRadius = ((CylindreExterne) geometrie).getRayonExterne();
                } else if (geometrie instanceof Nozzle) {
                    sectionRadius = ((Nozzle) geometrie).getSecondCylinder().getRayonExterne();
                } else if (geometrie instanceof Cao2D5Cyl) {
                    sectionRadius = ((Cao2D5Cyl) geometrie).getRayonRevol();
                } else {
                    throw new UnsupportedOperationException();
                }
                switch (scanningDirection) {
                    case Y:
                        o1 += indexScanningPosition;
                        break;
                    case Theta:
                        // For a nozzle the theta position is added as it stands, with no
                        // conversion from arc length.
                        if (geometrie instanceof Nozzle) {
                            o2 += indexScanningPosition;
                        } else {
                            // Divides the arc length by the radius to get radians, then converts
                            // to degrees. Example: radius 50 and position 10 give 0.2 rad, about
                            // 11.46°. A zero radius makes the double division give Infinity or NaN
                            // rather than throwing.
                            o2 += Math.toDegrees(indexScanningPosition / sectionRadius);
                        }
                        break;
                    case Radius:
                        o3 += indexScanningPosition;
                        break;
                    case Y_Negative:
                        o1 -= indexScanningPosition;
                        break;
                    case Theta_Negative:
                        if (geometrie instanceof Nozzle) {
                            o2 -= indexScanningPosition;
                        } else {
                            o2 -= Math.toDegrees(indexScanningPosition / sectionRadius);
                        }
                        break;
                    case Radius_Negative:
                        o3 -= indexScanningPosition;
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                // The skew position goes through the same mapping as the scanning position.
                // Because the two directions lie on different axes, each fills its own component.
                switch (skewDirection) {
                    case Y:
                        o1 += indexSkewPosition;
                        break;
                    case Theta:
                        if (geometrie instanceof Nozzle) {
                            o2 += indexSkewPosition;
                        } else {
                            o2 += Math.toDegrees(indexSkewPosition / sectionRadius);
                        }
                        break;
                    case Radius:
                        o3 += indexSkewPosition;
                        break;
                    case Y_Negative:
                        o1 -= indexSkewPosition;
                        break;
                    case Theta_Negative:
                        if (geometrie instanceof Nozzle) {
                            o2 -= indexSkewPosition;
                        } else {
                            o2 -= Math.toDegrees(indexSkewPosition / sectionRadius);
                        }
                        break;
                    case Radius_Negative:
                        o3 -= indexSkewPosition;
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                break;
            }

            default:
                throw new UnsupportedOperationException();
        }

        return new double[]{ o1, o2, o3 };
    }

    // salvo settings

    public static double getProbeOrientation(Impact xml, int salvoIndex) {
        // Starts from the orientation of the given salvo's transducer reference. Only a nozzle
        // under MAIN control changes it: an encoded trajectory negates it for ALONG and adds 90
        // for ACROSS, while a trajectory with neither axis encoded always negates it. Example: 30
        // becomes -30 under ALONG and 120 under ACROSS, before MathUtil.modulo is applied with
        // bounds 0 and 360.0.
        double orientation = ImpactTools.findTransducerReference(xml, getTransducer(xml, salvoIndex)).getOrientation();
        Geometrie geometrie = getGeometrie(xml);
        if (geometrie instanceof Nozzle) {
            Nozzle nozzle = (Nozzle) geometrie;
            if (nozzle.getControlType() == EnumControlType.MAIN) {
                TrajectoryEncodedAxis firstAxis = getTrajectoryFirstAxis(xml);
                TrajectoryEncodedAxis secondAxis = getTrajectorySecondAxis(xml);
                // Either encoded axis is enough to switch on the orientation. A trajectory with
                // only its second axis encoded therefore also reaches the switch.
                if (firstAxis != null || secondAxis != null) {
                    switch (getTrajectory(xml).getOrientation()) {
                        case ALONG:
                            orientation = -orientation;
                            break;
                        case ACROSS:
                            orientation = 90 + orientation;
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                } else {
                    orientation = -orientation;
                }
            }
        }
        return MathUtil.modulo(orientation, 0, 360.0);
    }

    /**
     * Checks the probe configuration before the sabot reference, so a TOFD probe returns
     * TofdCenter whatever getRepereSabot holds. The sabot reference object is fetched in all cases
     * but is only read for non-TOFD probes.
     */
    public static EProbeReference getProbeReference(Impact xml, int salveIndex) {
        Transducer transducer = getTransducer(xml, salveIndex);
        RepereTransducer referenceSabot = transducer.getRepereTransducer();
        ConfigurationSonde confSonde = transducer.getSonde().getConfigurationSonde();
        if (confSonde instanceof ConfigSondeTOFD) {
            return EProbeReference.TofdCenter;
        }
        switch (referenceSabot.getRepereSabot()) {
            case AVANT:
                return EProbeReference.Front;
            case ARRIERE:
                return EProbeReference.Back;
            case EMERGENCE:
                return EProbeReference.ImpactPoint;
            default:
                throw new UnsupportedOperationException();
        }
    }

    // trajectory axis accessors & extractors

    public static IAxisPositionAccessor getTimePositionAccessor(Impact xml) {
        // Built from the analysis trajectory, like the other position accessors.
        return ImpactTools.buildTimePositionAccessor(getTrajectory(xml));
    }

    /**
     * Does not read the model at all. The parameter is kept only so its signature matches the
     * other extractor getters.
     */
    public static IPositionExtractor getTimePositionExtractor(Impact xml) {
        return ImpactTools.buildTimePositionExtractor();
    }

    /**
     * Uses the same test as the Scanning branch of getTrajectoryMode.
     */
    public static boolean isScanningEnabled(Impact xml) {
        return getTrajectoryFirstAxis(xml) != null;
    }

    public static IAxisPositionAccessor getScanningPositionAccessor(Impact xml) {
        return ImpactTools.buildScanningPositionAccessor(getTrajectory(xml));
    }

    /**
     * Uses the acquisition trajectory from getMotion instead of the analysis one, and always
     * passes true for the inversion flag. The origin is computeScanStart + (-reset0 + offset).
     * Example: scan start 5, reset position 2 and offset 1 give 4. getCodeurMeca may return null,
     * which is passed on to ImpactTools unchanged.
     */
    public static IPositionExtractor getAcquisitionScanningPositionExtractor(Impact xml, double ScanningPositionOffset) {
        CodeurMeca xmlCodeur = getCodeurMeca(xml);
        MotionTrajectory xmlTrajectory = getAcquisitionTrajectory(xml);
        double ScanningOrigin = ImpactTools.computeScanStart(xmlTrajectory);
        double offSet = -getResetPosition(xml, 0) + ScanningPositionOffset;
        return ImpactTools.buildScanningPositionExtractor(xmlTrajectory, xmlCodeur, ScanningOrigin + offSet, true);
    }

    /**
     * With inv true the offset is the same as in the acquisition variant. With inv false,
     * computeInverted on the first axis picks the sign of the reset term. Example: reset 2 and
     * offset 1 give 3 when inverted and -1 otherwise. The origin then adds the computed scan
     * start.
     */
    public static IPositionExtractor getScanningPositionExtractor(Impact xml, double ScanningPositionOffset, boolean inv) {
        CodeurMeca xmlCodeur = getCodeurMeca(xml);
        MotionTrajectory xmlTrajectory = getTrajectory(xml);
        double ScanningOrigin = ImpactTools.computeScanStart(xmlTrajectory);
        double offSet;
        if (inv) {
            offSet = -getResetPosition(xml, 0) + ScanningPositionOffset;
        } else {
            boolean revert = ImpactTools.computeInverted(xmlTrajectory.getFirstAxis());
            offSet = revert ? getResetPosition(xml, 0) + ScanningPositionOffset : -getResetPosition(xml, 0) + ScanningPositionOffset;
        }
        return ImpactTools.buildScanningPositionExtractor(xmlTrajectory, xmlCodeur, ScanningOrigin + offSet, inv);
    }

    /**
     * Same origin arithmetic as the overload above. The only difference is that funAcq is passed
     * on to the ImpactTools builder.
     */
    public static IPositionExtractor getScanningPositionExtractor(Impact xml, ImpactTools.IFinderCoderAxis funAcq, double ScanningPositionOffset, boolean inv) {
        CodeurMeca xmlCodeur = getCodeurMeca(xml);
        MotionTrajectory xmlTrajectory = getTrajectory(xml);
        double ScanningOrigin = ImpactTools.computeScanStart(xmlTrajectory);
        double offSet;
        if (inv) {
            offSet = -getResetPosition(xml, 0) + ScanningPositionOffset;
        } else {
            boolean revert = ImpactTools.computeInverted(xmlTrajectory.getFirstAxis());
            offSet = revert ? getResetPosition(xml, 0) + ScanningPositionOffset : -getResetPosition(xml, 0) + ScanningPositionOffset;
        }
        return ImpactTools.buildScanningPositionExtractor(xmlTrajectory, xmlCodeur, ScanningOrigin + offSet, funAcq, inv);
    }

    /**
     * Either an encoded second axis or an increment second axis enables the increment, which is
     * broader than isScanningEnabled's single test.
     */
    public static boolean isIncrementEnabled(Impact xml) {
        return getTrajectorySecondAxis(xml) != null || getTrajectoryIncrementAxis(xml) != null;
    }

    /**
     * Built from the analysis trajectory's data, which getOffset reaches.
     */
    public static IAxisPositionAccessor getIncrementPositionAccessor(Impact xml) {
        return ImpactTools.buildIncrementPositionAccessor(getTrajectory(xml));
    }

    /**
     * The increment counterpart of the acquisition scanning extractor. It uses reset position
     * index 1 and computeIndexStart, and always passes true for the inversion flag.
     */
    public static IPositionExtractor getAcquisitionIncrementPositionExtractor(Impact xml, double IncrementPositionOffset) {
        CodeurMeca xmlCodeur = getCodeurMeca(xml);
        MotionTrajectory xmlTrajectory = getAcquisitionTrajectory(xml);
        double IncrementOrigin = ImpactTools.computeIndexStart(xmlTrajectory);
        double offSet = -getResetPosition(xml, 1) + IncrementPositionOffset;

        return ImpactTools.buildIncrementPositionExtractor(xmlTrajectory, xmlCodeur, IncrementOrigin + offSet, true);
    }

    /**
     * Mirrors getScanningPositionExtractor for the second axis. It uses reset index 1, and its
     * inversion test reads getSecondAxis instead of getFirstAxis.
     */
    public static IPositionExtractor getIncrementPositionExtractor(Impact xml, double IncrementPositionOffset, boolean inv) {
        CodeurMeca xmlCodeur = getCodeurMeca(xml);
        MotionTrajectory xmlTrajectory = getTrajectory(xml);
        double IncrementOrigin = ImpactTools.computeIndexStart(xmlTrajectory);
        double offSet;
        if (inv) {
            offSet = -getResetPosition(xml, 1) + IncrementPositionOffset;
        } else {
            boolean revert = ImpactTools.computeInverted(xmlTrajectory.getSecondAxis());
            offSet = revert ? getResetPosition(xml, 1) + IncrementPositionOffset : -getResetPosition(xml, 1) + IncrementPositionOffset;
        }

        return ImpactTools.buildIncrementPositionExtractor(xmlTrajectory, xmlCodeur, IncrementOrigin + offSet, inv);
    }

    /**
     * Same as the overload above, plus the funAcq finder passed on to the builder.
     */
    public static IPositionExtractor getIncrementPositionExtractor(Impact xml, ImpactTools.IFinderCoderAxis funAcq, double IncrementPositionOffset, boolean inv) {
        CodeurMeca xmlCodeur = getCodeurMeca(xml);
        MotionTrajectory xmlTrajectory = getTrajectory(xml);
        double IncrementOrigin = ImpactTools.computeIndexStart(xmlTrajectory);
        double offSet;
        if (inv) {
            offSet = -getResetPosition(xml, 1) + IncrementPositionOffset;
        } else {
            boolean revert = ImpactTools.computeInverted(xmlTrajectory.getSecondAxis());
            offSet = revert ? getResetPosition(xml, 1) + IncrementPositionOffset : -getResetPosition(xml, 1) + IncrementPositionOffset;
        }

        return ImpactTools.buildIncrementPositionExtractor(xmlTrajectory, xmlCodeur, IncrementOrigin + offSet, funAcq, inv);
    }

    /**
     * Uses no reset position and no caller offset. The salvo's transducer reference and the
     * mechanical coder, possibly null, go directly to the builder.
     */
    public static IPositionExtractor getSkewPositionExtractor(Impact xml, int salvoIndex, boolean inv) {
        return ImpactTools.buildSkewPositionExtractor(getTrajectory(xml), ImpactTools.findTransducerReference(xml, getTransducer(xml, salvoIndex)), getCodeurMeca(xml), inv);
    }

    /**
     * Returns an extractor fixed at 0.0 when the coder is not a CodeurMeca or the index is past
     * its axis list. A negative index passes the size check and makes List.get throw
     * IndexOutOfBoundsException.
     */
    public static IPositionExtractor getCoderPositionExtractor(Impact xml, int index, boolean inv) {
        Codeur codeur = getCodeur(xml);
        if (codeur instanceof CodeurMeca) {
            CodeurMeca codeurMeca = (CodeurMeca) codeur;
            return index < codeurMeca.getAxe().size() ? ImpactTools.buildCoderPositionExtractor(codeurMeca.getAxe().get(index), inv) : new FixedPositionExtractor(0.0);
        }
        return new FixedPositionExtractor(0.0);
    }

    // coder axis indexes used by additional encoded axes

    public static List<Integer> getExtraCodeurAxisIndexList(Impact xml) {
        // The analysis trajectory is read before the coder type is checked. A coder that is not a
        // CodeurMeca yields an immutable empty list.
        MotionTrajectory xmlTrajectory = getTrajectory(xml);
        Codeur codeur = getCodeur(xml);
        if (codeur instanceof CodeurMeca) {
            CodeurMeca xmlCodeur = (CodeurMeca) codeur;
            return ImpactTools.getExtraCodeurAxisIndexList(xmlTrajectory, xmlCodeur);
        } else {
            return Collections.emptyList();
        }
    }

    // path shortcuts

    public static Rafales getRafales(Impact xml) {
        // The Rafale list, the transducer positionning map and the salvo count all hang off the
        // calibration's Rafales.
        return xml.getCalibration().getRafales();
    }

    public static List<Rafale> getRafaleList(Impact xml) {
        return getRafales(xml).getRafale();
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException. Every per-salvo method in this
     * class goes through here.
     */
    public static Rafale getRafale(Impact xml, int salvoIndex) {
        return getRafaleList(xml).get(salvoIndex);
    }

    public static Transducer getTransducer(Impact xml, int salvoIndex) {
        return getRafale(xml, salvoIndex).getTransducerEmission();
    }

    public static PieceParametrique getPiece(Impact xml) {
        // The cast fails with ClassCastException when the piece is not a PieceParametrique. Every
        // geometry-based method depends on it.
        return (PieceParametrique) xml.getPrepVerif().getPiece();
    }

    public static Geometrie getGeometrie(Impact xml) { return getPiece(xml).getGeometrie(); }

    public static Codeur getCodeur(Impact xml) {
        return xml.getPrepVerif().getCodeur();
    }

    /**
     * Returns null instead of throwing for other coder types. Extractor builders receive that null
     * as is.
     */
    public static CodeurMeca getCodeurMeca(Impact xml) {
        Codeur codeur = getCodeur(xml);
        if (codeur instanceof CodeurMeca) {
            return (CodeurMeca) codeur;
        } else {
            return null;
        }
    }

    /**
     * Index 0 serves the scanning axis and index 1 the increment axis. A list shorter than axis +
     * 1 yields 0, so a missing entry leaves the origin unshifted.
     */
    public static double getResetPosition(Impact xml, int axis) {
        if (xml.getParametresHard().getResetPosition().size() > axis) {
            return xml.getParametresHard().getResetPosition().get(axis);
        } else {
            return 0;
        }
    }

    /**
     * Both the analysis trajectory and the group reference are reached through this
     * AnalysisOffset.
     */
    public static AnalysisOffset getOffset(Impact xml) {
        return xml.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
    }

    public static Motion getMotion(Impact xml) {
        return xml.getReglage().getMotion();
    }

    public static MotionReferences getMotionReferences(Impact xml) {
        return getMotion(xml).getReferences();
    }

    /**
     * The origin read here decides every offset in getControlOffsets and the sign flips in the
     * direction methods.
     */
    public static SpecimenReference getSpecimenReference(Impact xml) {
        return getMotionReferences(xml).getSpecimenReference();
    }

    public static GroupReference getGroupReference(Impact xml) {
        return getOffset(xml).getGroupReference();
    }

    /**
     * Gets the transducer for the salvo, then delegates the lookup to ImpactTools.
     */
    public static TransducerReference findTransducerReference(Impact xml, int salvoIndex) {
        return ImpactTools.findTransducerReference(xml, getTransducer(xml, salvoIndex));
    }

    public static List<TransducerPositionning> getTransducerPositionningList(Impact xml) {
        return getRafales(xml).getMapTransducerPositionning().getTransducerPositionning();
    }

    /**
     * Scans the positionning list in order and returns the first entry whose transducer ID equals
     * the salvo's, so with duplicates the first one wins. No match throws
     * UnsupportedOperationException. The salvo's transducer is fetched again on each iteration.
     */
    public static TransducerPositionning findTransducerPositionning(Impact xml, int salvoIndex) {
        List<TransducerPositionning> list = getTransducerPositionningList(xml);

        for(TransducerPositionning t : list) {
            if (t.getTransducer().getTransducerID().equals(getTransducer(xml, salvoIndex).getTransducerID())) {
                return t;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * The trajectory stored under getMotion. Only the two acquisition extractor methods use it,
     * while every other trajectory query uses getTrajectory.
     */
    public static MotionTrajectory getAcquisitionTrajectory(Impact xml) {
        return getMotion(xml).getTrajectory();
    }

    /**
     * The trajectory stored under the AnalysisOffset. Direction, mode and most extractor methods
     * read this one.
     */
    public static MotionTrajectory getTrajectory(Impact xml) {
        return getOffset(xml).getTrajectory();
    }

    public static TrajectoryTimeAxis getTrajectoryTimeAxis(Impact xml) {
        final TrajectoryAxis firstAxis = getTrajectory(xml).getFirstAxis();
        // Returns null both when the first axis is absent and when it has another type, so callers
        // cannot tell those two cases apart.
        return firstAxis instanceof TrajectoryTimeAxis ? (TrajectoryTimeAxis) firstAxis : null;
    }

    public static TrajectoryEncodedAxis getTrajectoryFirstAxis(Impact xml) {
        final TrajectoryAxis firstAxis = getTrajectory(xml).getFirstAxis();
        // getTrajectoryMode, isScanningEnabled and getIncrementDirection all rely on this null
        // result to detect a non-encoded first axis.
        return firstAxis instanceof TrajectoryEncodedAxis ? (TrajectoryEncodedAxis) firstAxis : null;
    }

    public static TrajectoryEncodedAxis getTrajectorySecondAxis(Impact xml) {
        final TrajectoryAxis secondAxis = getTrajectory(xml).getSecondAxis();
        // A second axis of increment type yields null here, so isIncrementEnabled also checks
        // getTrajectoryIncrementAxis.
        return secondAxis instanceof TrajectoryEncodedAxis ? (TrajectoryEncodedAxis) secondAxis : null;
    }

    public static TrajectoryIncrementAxis getTrajectoryIncrementAxis(Impact xml) {
        final TrajectoryAxis secondAxis = getTrajectory(xml).getSecondAxis();
        // Non-null only when the second axis is a TrajectoryIncrementAxis. It complements
        // getTrajectorySecondAxis for the same slot.
        return secondAxis instanceof TrajectoryIncrementAxis ? (TrajectoryIncrementAxis) secondAxis : null;
    }

}
