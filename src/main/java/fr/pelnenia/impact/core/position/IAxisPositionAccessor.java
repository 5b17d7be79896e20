package fr.pelnenia.impact.core.position;

/** Positions of a scan axis: first, last and step. */
public interface IAxisPositionAccessor {

    double getFirstPosition();

    double getLastPosition();

    double getPositionStep();
}
