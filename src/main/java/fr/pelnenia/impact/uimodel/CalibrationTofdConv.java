/*
 * A JAXB-bound CalibrationTirs subclass that holds a wave type, two computed values, two times and
 * two gates, each with a plain getter and setter and no validation.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class CalibrationTofdConv extends CalibrationTirs {

    /**
     * When an element is absent, the double fields stay at 0.0 and waveType, gateLateral and
     * gateBackWall stay null, so a reader cannot tell an unset time from a real zero.
     */
    private EnumWaveType waveType;
    private double computedPCS;
    private double computedTD;
    private double lateralWaveTime;
    private double backWallEchoTime;
    /**
     * The setters store the Porte instance they are given, so later changes made to it by the
     * caller show here.
     */
    private Porte gateLateral;
    private Porte gateBackWall;

    public EnumWaveType getWaveType() {
        return waveType;
    }

    public void setWaveType(EnumWaveType value) {
        this.waveType = value;
    }

    public double getComputedPCS() {
        return computedPCS;
    }

    public void setComputedPCS(double value) {
        this.computedPCS = value;
    }

    public double getComputedTD() {
        return computedTD;
    }

    public void setComputedTD(double value) {
        this.computedTD = value;
    }

    public double getLateralWaveTime() {
        return lateralWaveTime;
    }

    public void setLateralWaveTime(double value) {
        this.lateralWaveTime = value;
    }

    public double getBackWallEchoTime() {
        return backWallEchoTime;
    }

    public void setBackWallEchoTime(double value) {
        this.backWallEchoTime = value;
    }

    public Porte getGateLateral() {
        return gateLateral;
    }

    public void setGateLateral(Porte value) {
        this.gateLateral = value;
    }

    public Porte getGateBackWall() {
        return gateBackWall;
    }

    public void setGateBackWall(Porte value) {
        this.gateBackWall = value;
    }
}
