package de.selmevio;

import java.io.File;
import java.net.InetSocketAddress;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the webapp once per test run in an embedded Jetty on a free localhost port; the webapp is a
 * copy of src/main/webapp so that Axis' deployments don't change the shipped server-config.wsdd; its
 * web.xml points the services at the INI files of the copy, which a test may change.
 */
public final class WebAppServer {

    private static String url;

    private WebAppServer() {
    }

    public static synchronized String url() throws Exception {
        if (url == null) {
            File webapp = new File("target/test-webapp");
            FileUtils.deleteDirectory(webapp);
            FileUtils.copyDirectory(new File("src/main/webapp"), webapp);
            File webXml = new File(webapp, "WEB-INF/web.xml");
            FileUtils.writeStringToFile(webXml, FileUtils.readFileToString(webXml, "UTF-8")
                    .replace("src/main/webapp/", webapp.getPath() + "/"), "UTF-8");
            Server server = new Server(new InetSocketAddress("localhost", 0));
            WebAppContext context = new WebAppContext(webapp.getPath(), "/");
            context.setParentLoaderPriority(true);
            server.setHandler(context);
            server.start();
            url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        }
        return url;
    }

    public static String adminServiceUrl() throws Exception {
        return url() + "/services/AdminService";
    }

    /** Calls operation of the Axis service serviceName over SOAP. */
    public static Object call(String serviceName, String operation, Object... args) throws Exception {
        Call call = (Call) new org.apache.axis.client.Service().createCall();
        call.setTargetEndpointAddress(new java.net.URL(url() + "/services/" + serviceName));
        call.setOperationName(new QName(operation));
        return call.invoke(args);
    }
}
