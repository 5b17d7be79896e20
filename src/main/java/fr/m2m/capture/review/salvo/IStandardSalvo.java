package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.gate.IGate;

import java.util.List;

public interface IStandardSalvo extends ISalvo {

    /** The TOFD settings, or null if the salvo is not a TOFD one. */
    ITofdSettings getTofdSettings();

    List<IGate> getGates();

    IGate getSynchroGate();
}
