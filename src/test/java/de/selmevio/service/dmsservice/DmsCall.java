package de.selmevio.service.dmsservice;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.WebAppServer;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;
import org.apache.commons.io.FileUtils;

/** Calls DMSService over SOAP with the DMS type and DMS that the dmsservice.ini of the test webapp names. */
final class DmsCall {

    /** the folder that DMSService shares with its caller */
    static final File CALLER = new File("data/dms/selmevio");
    /** the case 2024 / NORD / 17 of the caller's stand-in database */
    static final String KEYSET = "<keyset><dms><jahr>2024</jahr><obergruppe>NORD</obergruppe><aktenzeichen>17</aktenzeichen></dms></keyset>";

    private static String ini;

    private DmsCall() {
    }

    /** The INI with DMS type typ, DMSSupplier supplier and UseNetVersion J, localhost:8080 the test server; registers DMSService. */
    static void use(String typ, String supplier) throws Exception {
        use(typ, supplier, true);
    }

    static void use(String typ, String supplier, boolean netVersion) throws Exception {
        ini = FileUtils.readFileToString(new File("src/main/webapp/WEB-INF/config/dmsservice.ini"), "UTF-8")
                .replace("DMSTyp=os", "DMSTyp=" + typ)
                .replace("DMSSupplier=http://localhost:8080/services/Service1", "DMSSupplier=" + supplier)
                .replace("UseNetVersion=J", "UseNetVersion=" + (netVersion ? "J" : "N"))
                .replace("http://localhost:8080/", WebAppServer.url() + "/");
        FileUtils.writeStringToFile(new File("target/test-webapp/WEB-INF/config/dmsservice.ini"), ini, "UTF-8");
        for (String dir : new String[] {"exchange", "selmevio", "local/temp"}) {
            new File("data/dms", dir).mkdirs();
        }
        new DMSService(true).RegisterService(WebAppServer.adminServiceUrl(), "DMSTest");
    }

    static Object call(String operation, Object... args) throws Exception {
        return WebAppServer.call("DMSTest", operation, args);
    }

    static String doJob(String name, String content) throws Exception {
        return (String) call("doJob", "<job><name>" + name + "</name>" + content + "</job>");
    }

    /** putfile of a file put in the caller's folder, in the DMS folder folder, for the case 2024 / NORD / 17 */
    static String putFile(String extdocumentid, String name, byte[] bytes, String folder) throws Exception {
        FileUtils.writeByteArrayToFile(new File(CALLER, name), bytes);
        return doJob("putfile", "<file><extdocumentid>" + extdocumentid + "</extdocumentid><probaugid>2024NORD000000000000017"
                + "</probaugid><extfolderid>" + folder + "</extfolderid><name>" + name + "</name><titel>" + name + "</titel><caption>"
                + name + "</caption><content>" + name + "</content>" + KEYSET + "</file>");
    }

    /** the folder of putfolder and changefolder */
    static String folder(String id, String name, String parent) {
        return "<folder><extfolderid>" + id + "</extfolderid><name>" + name + "</name><parentfolderid>" + parent + "</parentfolderid></folder>";
    }

    /** getfile (a Windows path as the caller sends it): the bytes of the file put in the caller's folder */
    static byte[] getFile(String id) throws Exception {
        Matcher m = Pattern.compile("<content>(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</content>").matcher(doJob("getfile",
                "<extdocumentid>" + id + "</extdocumentid><checkout>0</checkout><filename>C:\\Medien\\datei.pdf</filename>"));
        assertTrue(m.find());
        return FileUtils.readFileToByteArray(new File(CALLER, m.group(1)));
    }

    static void assertFails(String message, String name, String content) throws Exception {
        assertFails(message, () -> doJob(name, content));
    }

    /** the call fails with a fault that tells message */
    static void assertFails(String message, Callable<?> call) throws Exception {
        try {
            call.call();
            fail("answered");
        } catch (AxisFault e) {
            assertTrue(e.getFaultString(), e.getFaultString().contains(message));
        }
    }

    /** the caller's database ([Database] of the INI) */
    static Connection database() throws Exception {
        return DriverManager.getConnection(ini.replaceAll("(?s).*ConnectionUrl=([^\r\n]*).*", "$1"), "sa", "");
    }
}
