package de.selmevio.service.xmlservice.connectors;

import static org.junit.Assert.assertEquals;

import de.selmevio.service.xmlservice.connectors.probaug.ProBaug;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugNg;
import de.selmevio.service.xmlservice.connectors.probaulast.ProBaulast;
import de.selmevio.service.xmlservice.connectors.probaulastng.ProBaulastNg;
import de.selmevio.service.xmlservice.connectors.prodenkmal.ProDenkmal;
import de.selmevio.service.xmlservice.connectors.profib.ProFib;
import de.selmevio.service.xmlservice.connectors.progewerbe.ProGewerbe;
import de.selmevio.service.xmlservice.connectors.prosport.ProSport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Document;
import org.junit.Test;

public class ConnectorFunctionsTest {

    /** Functions whose connector has no method of that name at all (first commit). */
    private static final List<String> NO_METHOD = Arrays.asList(
            "ProBaulast.SearchKataster", "ProBaulast.getAnreden",
            "ProBaulastNg.SearchKataster", "ProBaulastNg.getAnreden",
            "ProDenkmal.getKategorien", "ProDenkmal.getSuchbegriffe");

    /** As XMLServiceHelper.RegisterFunction lists them and each connector's DoWork looks them up. */
    @Test
    public void registeredFunctionsResolveToMethods() throws Exception {
        Class<?>[] connectors = { ProBaug.class, ProBaugNg.class, ProBaulast.class, ProBaulastNg.class,
                ProDenkmal.class, ProFib.class, ProGewerbe.class, ProSport.class };
        List<String> unresolved = new ArrayList<String>();
        for (Class<?> cl : connectors) {
            Connector connector = (Connector) cl.getConstructor().newInstance();
            for (Function fn : connector.GetFunctions()) {
                String name = cl.getSimpleName() + "." + fn.getMETHOD();
                try {
                    cl.getMethod(fn.getMETHOD(), Document.class);
                } catch (NoSuchMethodException e) {
                    if (!NO_METHOD.contains(name))
                        unresolved.add(name);
                }
            }
        }
        assertEquals(new ArrayList<String>(), unresolved);
    }
}
