/*
 * Builds the fixed table of eight adapter elements, each pairing one of the types Adapter1 to
 * Adapter8 with an instance, and hands it to the AdaptatorFactory constructor. Types 2, 3, 4 and 7
 * get adapters from this package; the rest get the Empty implementations from the core package.
 */
package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.core.AdaptatorFactory;
import fr.pelnenia.impact.core.Adapter1Empty;
import fr.pelnenia.impact.core.Adapter5Empty;
import fr.pelnenia.impact.core.Adapter6Empty;
import fr.pelnenia.impact.core.Adapter8Empty;
import fr.pelnenia.impact.core.AdapterElement;
import fr.pelnenia.impact.uimodel.Adapter1;
import fr.pelnenia.impact.uimodel.Adapter2;
import fr.pelnenia.impact.uimodel.Adapter3;
import fr.pelnenia.impact.uimodel.Adapter4;
import fr.pelnenia.impact.uimodel.Adapter5;
import fr.pelnenia.impact.uimodel.Adapter6;
import fr.pelnenia.impact.uimodel.Adapter7;
import fr.pelnenia.impact.uimodel.Adapter8;

import java.util.Arrays;
import java.util.List;

public class CaptureReviewAdapterFactory extends AdaptatorFactory {

    public CaptureReviewAdapterFactory() {
        // The list comes from a static method because no instance method can run before the
        // superclass constructor.
        super(createAdapterList());
    }

    /**
     * One adapter instance is made per type for each factory, so state it stores, such as a model
     * entry, persists across calls on it.
     */
    private static List<AdapterElement<?>> createAdapterList() {
        AdapterElement<Adapter1> ae1=new AdapterElement<> (Adapter1.class,new Adapter1Empty());
        AdapterElement<Adapter2> ae2=new  AdapterElement<> (Adapter2.class,new AdapterReglageRetriever());
        AdapterElement<Adapter3> ae3=new  AdapterElement<> (Adapter3.class,new AdapterRaypath());
        AdapterElement<Adapter4> ae4=new  AdapterElement<> (Adapter4.class,new AdapterTrajetRetriever());
        AdapterElement<Adapter5> ae5=new  AdapterElement<> (Adapter5.class,new Adapter5Empty());
        AdapterElement<Adapter6> ae6=new  AdapterElement<> (Adapter6.class,new Adapter6Empty());
        AdapterElement<Adapter7> ae7=new  AdapterElement<> (Adapter7.class,new AdapterTrajetNominalRetriever());
        AdapterElement<Adapter8> ae8=new  AdapterElement<> (Adapter8.class,new Adapter8Empty());
        // Arrays.asList gives a fixed-size list in the order Adapter1 to Adapter8; adding or
        // removing elements throws.
        return Arrays.asList(ae1, ae2, ae3, ae4, ae5, ae6, ae7, ae8);
    }

}
