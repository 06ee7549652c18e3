// Stand-in for the phone's file system: MicroEmulator's, with the hidden flag kept as the DOS one.
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.microedition.io.file.FileConnection;

import org.microemu.cldc.file.FileSystem;
import org.microemu.cldc.file.FileSystemFileConnection;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;
import org.microemu.microedition.io.ConnectorDelegate;

public class HiddenFlagFileSystem extends FileSystem {
    public void registerImplementation(final Map parameters) {
        super.registerImplementation(parameters);
        final ConnectorDelegate files = ImplFactory.getCGFImplementation("file:");
        final String root = FileSystemFileConnection.getRoot((String) parameters.get(fsRootConfigProperty)).getPath();
        ImplFactory.registerGCF("file", new ConnectorAdapter() {
            public Connection open(final String name, final int mode, final boolean timeouts) throws java.io.IOException {
                final FileConnection fc = (FileConnection) files.open(name, mode, timeouts);
                return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {FileConnection.class}, (proxy, method, args) -> {
                    // isHidden and setHidden are answered from the host file's DOS hidden
                    // attribute rather than by MicroEmulator's connection. Every other call goes
                    // to that connection, and its own exception is rethrown.
                    if (method.getName().endsWith("Hidden")) {
                        final Path path = Paths.get(root + fc.getPath() + fc.getName());
                        return (args == null) ? Files.getAttribute(path, "dos:hidden") : Files.setAttribute(path, "dos:hidden", args[0]);
                    }
                    try {
                        return method.invoke(fc, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
            }
        });
    }
}
