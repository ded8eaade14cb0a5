/*
 * Rewrites in place each class file under the classes directory that directly declares
 * javax.jdo.spi.PersistenceCapable, letting ASM rebuild its frames. Types are resolved through a
 * loader over that directory and the given classpath entries. Other class files stay untouched,
 * and the number rewritten is printed.
 */
package build;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

/** Recomputes StackMapTable frames of already enhanced classes. args: classesDir classpath... */
public class FrameFixer {
    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args[0]);
        List<URL> urls = new ArrayList<>();
        urls.add(dir.toUri().toURL());
        for (int i = 1; i < args.length; i++)
            for (String e : args[i].split(File.pathSeparator)) if (!e.isEmpty()) urls.add(new File(e).toURI().toURL());
        // The parent is the system loader's parent, so types come from the given paths, not this
        // tool's classpath.
        final ClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
        int[] n = {0};
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".class"))::iterator) {
                byte[] b = Files.readAllBytes(p);
                ClassReader cr = new ClassReader(b);
                // getInterfaces lists only declared interfaces, so a class inheriting
                // PersistenceCapable without declaring it is skipped.
                if (!Arrays.asList(cr.getInterfaces()).contains("javax/jdo/spi/PersistenceCapable")) continue;
                ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
                    // COMPUTE_FRAMES calls this to merge two types at a join; loading without
                    // initializing runs no static code, and an interface on either side yields
                    // java/lang/Object.
                    @Override protected String getCommonSuperClass(String a, String b) {
                        try {
                            Class<?> c = Class.forName(a.replace('/', '.'), false, cl);
                            Class<?> d = Class.forName(b.replace('/', '.'), false, cl);
                            if (c.isAssignableFrom(d)) return a;
                            if (d.isAssignableFrom(c)) return b;
                            if (c.isInterface() || d.isInterface()) return "java/lang/Object";
                            // Climbs c's superclasses until one is a supertype of d; Object ends
                            // it at worst.
                            do { c = c.getSuperclass(); } while (!c.isAssignableFrom(d));
                            return c.getName().replace('.', '/');
                        } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
                    }
                };
                // SKIP_FRAMES drops the old frames so COMPUTE_FRAMES rebuilds them all.
                cr.accept(cw, ClassReader.SKIP_FRAMES);
                Files.write(p, cw.toByteArray());
                n[0]++;
            }
        }
        System.out.println("FrameFixer: recomputed frames in " + n[0] + " persistence-capable classes");
    }
}
