/*
 * Tells which ATFM data were recorded, for the profile and the specimen, and opens a data access
 * for each kind.
 */
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.dataAccess.IAtfmProfileEchoDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmHorizontalEchoDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmVerticalEchoDataAccess;

public interface IAtfmRecording {

    boolean hasProfileEcho();

    boolean hasProfileImage();

    boolean hasSpecimenHorizontalEcho();

    boolean hasSpecimenVerticalEcho();

    boolean hasSpecimenImage();

    /**
     * Each create method pairs with the has method for the same data; check that has method before
     * calling it.
     */
    IAtfmProfileEchoDataAccess createProfileEchoDataAccess();

    ITfmImageDataAccess createProfileImageDataAccess();

    ITfmHorizontalEchoDataAccess createSpecimenHorizontalEchoDataAccess();

    ITfmVerticalEchoDataAccess createSpecimenVerticalEchoDataAccess();

    ITfmImageDataAccess createSpecimenImageDataAccess();
}
