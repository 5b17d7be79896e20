/*
 * Presents one standard (non-TFM) salvo built from a Rafale's acquisition settings, creating its
 * TOFD settings, gates and digitization only when first asked for and caching them in fields.
 * getGates fills one list in a fixed order: the digitization gate, then the synchronization gate,
 * then one gate per Porte. A synchronized Porte finds its source gate by shifting its synchro id
 * past whichever of the first two gates exist. getDigitization reuses getDigitGate, so the
 * digitization and the gate list share one DigitGateImpl instance.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.dto.DigitizationDTO;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IDigitization;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.salvo.ITofdSettings;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class StandardSalvoImpl
	extends ASalvoImpl
	implements IStandardSalvo {

	private ITofdSettings tofdSettings;
	private IGate digitGate;
	private IGate synchroGate;

	private List<IGate> gates;

	public StandardSalvoImpl(
			int salvoId,
			Impact impact,
			Rafale rafale,
			IFrameAccess frameAccess,
			Set<Integer> triggerIds,
			HardwareInfoProperties hwInfoProperties,
			AcquisitionInfoProperties acqInfoProperties,
			IProbe emitter,
			IProbe receiver,
			IScan scan,
			List<ITransducer> transducers) {
		super(salvoId, impact, rafale, frameAccess, triggerIds, hwInfoProperties, acqInfoProperties, emitter, receiver, scan, transducers);
	}

	/*
	 * API
	 */

	@Override
	public ITofdSettings getTofdSettings() {
		// The field stays null when the calibration is not a CalibrationTofdConv, so that type
		// check runs again on every call.
		if (tofdSettings==null) {
			CalibrationTirs calibrationTirs = rafale.getCalibTirs();
			if (calibrationTirs instanceof CalibrationTofdConv) {
				CalibrationTofdConv calibrationTofdConv = (CalibrationTofdConv)calibrationTirs;
				tofdSettings = ObjectFactory.createTofdSettings(calibrationTofdConv, this);
			}
		}
		return tofdSettings;
	}

	@Override
	public List<IGate> getGates() {
		if (gates==null) {
			gates = new ArrayList<>();

			// These locals shadow the fields; the later offset test reads the local digitGate and
			// synchroGate.
			IGate digitGate = getDigitGate();
			if (digitGate!=null) {
				gates.add(digitGate);
			}

			IGate synchroGate = getSynchroGate();
			if (synchroGate!=null) {
				gates.add(synchroGate);
			}

			List<Porte> porteList = rafale.getPortes().getPorte();
			// gateId is the Porte's index in porteList and is passed unchanged to GateTools and
			// GateImpl.
			for(int gateId : MathUtil.count(porteList.size())) {
				Porte porte = porteList.get(gateId);
				IGate gate;
				if (porte.getSynchronisation()==EnumTypeSynchronisation.SYNCHRONISEE) {
					// We'll need to link the synchronisation to the concerned gate
					int synchroId = GateTools.getSynchroId(rafale, gateId);
					IGate synchroGateApt;
					if (synchroId==GateTools.SYNCHRO_GATE_ID) {
						// Synchronization from the synchronization gate
						synchroGateApt = synchroGate;
					} else {
						// Synchronized with one of the previously added gates
						if (digitGate!=null) {
							// Worked example: with both special gates present and synchroId 0, the
							// index is 2+0 = 2, the first Porte gate. The source gate must already
							// be in the list, so Porte order matters.
							synchroGateApt = gates.get((synchroGate!=null ? 2 : 1)+synchroId); // Two first indexes occupied by digitGate and synchroGate
						} else {
							// Without a digitization gate but with a synchro gate, synchroId 1
							// maps to index 1+1 = 2, the second Porte gate.
							synchroGateApt = gates.get((synchroGate!=null ? 1 : 0)+synchroId); // First index occupied by synchroGate
						}
					}
					gate = new GateImpl(salvoId, gateId, impact, rafale, porte, this, frameAccess, hwInfoProperties, triggerIds, synchroGateApt);
				} else {
					// Nominal gate
					gate = new GateImpl(salvoId, gateId, impact, rafale, porte, this, frameAccess, hwInfoProperties, triggerIds);
				}
				gates.add(gate);
			}
		}
		// Callers get a read-only view over the cached list, so the gates cannot be changed from
		// outside.
		return Collections.unmodifiableList(gates);
	}

	private IGate getDigitGate() {
		// Created only when the Portes flag digit-gate recording; otherwise the method returns
		// null and checks the flag again on the next call.
		if (digitGate==null && rafale.getPortes().isEnregistrementPorteNum()) {
			digitGate = new DigitGateImpl(salvoId, impact, rafale, frameAccess, hwInfoProperties, triggerIds);
		}
		return digitGate;
	}

	@Override
	public IGate getSynchroGate() {
		if (synchroGate==null && rafale.getPortes().getPorteSynchro()!=null) {
			// The synchronization gate uses the reserved GateTools.SYNCHRO_GATE_ID instead of a
			// Porte index.
			synchroGate = new GateImpl(salvoId, GateTools.SYNCHRO_GATE_ID, impact, rafale, rafale.getPortes().getPorteSynchro(), this, frameAccess, hwInfoProperties, triggerIds);
		}
		return synchroGate;
	}

	@Override
	public IDigitization getDigitization() {
		if (digitization==null) {
			double digitStart = rafale.getRafaleParamAcq().getDepart();
			// The end is the start plus the acquisition depth, e.g. start 10 and depth 40 give an
			// end of 50.
			double digitEnd = digitStart+rafale.getRafaleParamAcq().getProfondeur();
			double digitStep = ImpactTools.getDt(rafale.getTransducerReception());
			// The motion time delay list is indexed by this salvo's id.
			double timeOffset = impact.getReglage().getMotion().getTimeDelay().get(salvoId);
			digitization = new DigitizationDTO(digitStart, digitEnd, digitStep, timeOffset, getDigitGate(), getSignalForm());
		}
		return digitization;
	}

	@Override
	public ESalvoType type() {
		return ESalvoType.STANDARD;
	}

	@Override
	public IStandardSalvo asStandardSalvo() {
		return this;
	}

	@Override
	public ITfmSalvo asTfmSalvo() {
		// A standard salvo is neither TFM nor ATFM, so both cast methods return null; check type()
		// first.
		return null;
	}

	@Override
	public IAtfmSalvo asAtfmSalvo() {
		return null;
	}
}
