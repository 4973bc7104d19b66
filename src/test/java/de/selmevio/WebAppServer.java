package de.selmevio;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.security.JDBCLoginService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the webapp once per test run in an embedded Jetty on a free localhost port; the webapp is a
 * copy of src/main/webapp so that Axis' deployments don't change the shipped server-config.wsdd;
 * its serviceurl points at this server. JSP and the login service are set up as jetty:run does.
 * Its web.xml points the services at the INI files of the copy, which a test may change.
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
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            File webXml = new File(webapp, "WEB-INF/web.xml");
            FileUtils.writeStringToFile(webXml, FileUtils.readFileToString(webXml, StandardCharsets.UTF_8)
                    .replace("http://localhost:8080/", "http://localhost:" + port + "/")
                    .replace("src/main/webapp/", webapp.getPath() + "/"), StandardCharsets.UTF_8);
            Server server = new Server(new InetSocketAddress("localhost", port));
            server.addBean(new JDBCLoginService("ServiceRealm", "src/main/jetty/jdbcrealm.properties"));
            WebAppContext context = new WebAppContext(webapp.getPath(), "/");
            context.setParentLoaderPriority(true);
            context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/(myfaces-impl|tomahawk12|jstl)-[^/]*\\.jar$");
            context.addBean(new JspStarter(context));
            server.setHandler(context);
            server.start();
            url = "http://localhost:" + port;
        }
        return url;
    }

    /** Starts JSP in the context the way jetty:run does, before the context's listeners run. */
    private static final class JspStarter extends AbstractLifeCycle implements ServletContextHandler.ServletContainerInitializerCaller {
        private final WebAppContext context;

        JspStarter(WebAppContext context) {
            this.context = context;
        }

        @Override
        protected void doStart() throws Exception {
            context.getServletContext().setExtendedListenerTypes(true);
            new JettyJasperInitializer().onStartup(null, context.getServletContext());
        }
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
