/*
 * Checks for eight connectors that each function reported by GetFunctions names a public method of
 * the connector class taking a JDOM Document. Each connector is built with its no-argument
 * constructor; every name whose lookup throws NoSuchMethodException is collected as Class.method,
 * and comparing with an empty list makes a failure report all of them at once.
 */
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
import java.util.List;

import org.jdom.Document;
import org.junit.Test;

public class ConnectorFunctionsTest {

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
                    // getMethod finds only public methods, inherited ones included, with exactly
                    // this parameter type.
                    cl.getMethod(fn.getMETHOD(), Document.class);
                } catch (NoSuchMethodException e) {
                    unresolved.add(name);
                }
            }
        }
        assertEquals(new ArrayList<String>(), unresolved);
    }
}
