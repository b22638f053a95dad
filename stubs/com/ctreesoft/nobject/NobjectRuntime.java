/*
 * Stand-in for the outside object-persistence library com.ctreesoft.nobject (NobjectRuntime):
 * a small working replacement written from this program's calls.
 */
package com.ctreesoft.nobject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a graph of {@link Mutamorphable} objects to a file and reads it back
 * as the same graph: each object is written once per file and every reference
 * to it reads back as the same instance. Keeps no state between calls, so it
 * may be used from several threads and from inside mutamorph/unmutamorph.
 *
 * <p>File format (UTF-8 text, one entry a line, fields separated by tabs;
 * backslash, tab, CR and LF in fields are escaped as \\ \t \r \n):
 * <pre>
 * NOBJECT	1	(text format of the com.ctreesoft.nobject stand-in)
 * O	id	class name          one per object; object 0 is the root
 * S	name	value           scalar of the object above
 * L	name	value           list item, in insertion order
 * H	name	key	value       hash entry
 * END
 * </pre>
 * A value is "-" (null), "s" + text, "i" + int, "l" + long, "d" + double or
 * "r" + object id.
 */
public class NobjectRuntime {

    private static final String MAGIC = "NOBJECT\t1";
    private static final String SUFFIX = ".nb";
    private static final NobjectRuntime INSTANCE = new NobjectRuntime();

    public static NobjectRuntime getNobjectRuntime() {
        return INSTANCE;
    }

    /**
     * Writes root and every object it reaches to path, adding ".nb" when path
     * does not already end in it. Replaces an existing file only once the new
     * one is complete.
     */
    public void createNobjectAndWriteToFile(Mutamorphable root, String path) throws IOException {
        File target = new File(path.endsWith(SUFFIX) ? path : path + SUFFIX);
        File dir = target.getAbsoluteFile().getParentFile();
        File temp = File.createTempFile(target.getName() + ".", ".part", dir);
        boolean done = false;
        try {
            java.io.Writer out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(temp), StandardCharsets.UTF_8));
            try {
                new GraphWriter().write(root, out);
            } finally {
                out.close();
            }
            try {
                Files.move(temp.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            done = true;
        } catch (RuntimeException e) {
            throw new IOException("cannot write " + target + ": " + e, e);
        } finally {
            if (!done) {
                temp.delete();
            }
        }
    }

    /**
     * Reads the file at exactly path and returns its root object, fully read.
     * Every failure (missing or foreign file, unknown class, an exception in
     * unmutamorph) is thrown as an IOException.
     */
    public Object createNativeObjectFromNobject(String path) throws IOException {
        try {
            GraphReader reader = new GraphReader();
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path),
                    StandardCharsets.UTF_8.newDecoder()
                            .onMalformedInput(CodingErrorAction.REPORT)
                            .onUnmappableCharacter(CodingErrorAction.REPORT)));
            try {
                reader.parse(in);
            } finally {
                in.close();
            }
            return reader.resolve(0);
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new IOException("cannot read " + path + ": " + e, e);
        } catch (LinkageError e) {
            throw new IOException("cannot read " + path + ": " + e, e);
        }
    }

    /** A reference to the object with the given id in the same file. */
    static final class Ref {
        final int id;

        Ref(int id) {
            this.id = id;
        }

        public String toString() {
            return "r" + id;
        }
    }

    /** The state of one write: object ids by identity and the objects still to write. */
    static final class GraphWriter {
        private final IdentityHashMap<Object, Ref> ids = new IdentityHashMap<Object, Ref>();
        private final ArrayDeque<Mutamorphable> pending = new ArrayDeque<Mutamorphable>();

        Ref ref(Mutamorphable object) {
            Ref ref = ids.get(object);
            if (ref == null) {
                ref = new Ref(ids.size());
                ids.put(object, ref);
                pending.add(object);
            }
            return ref;
        }

        void write(Mutamorphable root, java.io.Writer out) throws IOException {
            if (root == null) {
                throw new IllegalArgumentException("root is null");
            }
            ref(root);
            out.write(MAGIC + "\t(text format of the com.ctreesoft.nobject stand-in)\n");
            while (!pending.isEmpty()) {
                Mutamorphable object = pending.poll();
                Nobject nobject = new Nobject(object.getClass().getName(), this, null);
                object.mutamorph(nobject);
                line(out, "O", String.valueOf(ids.get(object).id), nobject.className);
                for (Map.Entry<String, Object> e : nobject.scalars.entrySet()) {
                    line(out, "S", e.getKey(), encode(e.getValue()));
                }
                for (Map.Entry<String, List<Object>> e : nobject.lists.entrySet()) {
                    for (Object value : e.getValue()) {
                        line(out, "L", e.getKey(), encode(value));
                    }
                }
                for (Map.Entry<String, LinkedHashMap<String, Object>> e : nobject.hashes.entrySet()) {
                    for (Map.Entry<String, Object> h : e.getValue().entrySet()) {
                        line(out, "H", e.getKey(), h.getKey(), encode(h.getValue()));
                    }
                }
            }
            out.write("END\n");
        }

        private static String encode(Object value) {
            if (value == null) {
                return "-";
            }
            if (value instanceof String) {
                return "s" + value;
            }
            if (value instanceof Integer) {
                return "i" + value;
            }
            if (value instanceof Long) {
                return "l" + value;
            }
            if (value instanceof Double) {
                return "d" + value;
            }
            return value.toString(); // Ref
        }

        private static void line(java.io.Writer out, String... fields) throws IOException {
            for (int i = 0; i < fields.length; i++) {
                if (i > 0) {
                    out.write('\t');
                }
                String field = fields[i];
                for (int j = 0; j < field.length(); j++) {
                    char c = field.charAt(j);
                    switch (c) {
                        case '\\': out.write("\\\\"); break;
                        case '\t': out.write("\\t"); break;
                        case '\n': out.write("\\n"); break;
                        case '\r': out.write("\\r"); break;
                        default: out.write(c);
                    }
                }
            }
            out.write('\n');
        }
    }

    /** The state of one read: the parsed Nobjects and the objects created so far. */
    static final class GraphReader {
        private final HashMap<Integer, Nobject> nobjects = new HashMap<Integer, Nobject>();
        private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

        void parse(BufferedReader in) throws IOException {
            String line = in.readLine();
            if (line == null || !line.startsWith(MAGIC)) {
                throw new IOException("not a nobject file");
            }
            Nobject current = null;
            boolean end = false;
            while ((line = in.readLine()) != null) {
                if (end) {
                    throw new IOException("data after END");
                }
                if (line.equals("END")) {
                    end = true;
                    continue;
                }
                String[] f = split(line);
                try {
                    if (f[0].equals("O") && f.length == 3) {
                        current = new Nobject(f[2], null, this);
                        if (nobjects.put(Integer.valueOf(f[1]), current) != null) {
                            throw new IOException("object " + f[1] + " written twice");
                        }
                    } else if (current == null) {
                        throw new IOException("entry before the first object");
                    } else if (f[0].equals("S") && f.length == 3) {
                        current.scalars.put(f[1], decode(f[2]));
                    } else if (f[0].equals("L") && f.length == 3) {
                        List<Object> list = current.lists.get(f[1]);
                        if (list == null) {
                            list = new ArrayList<Object>();
                            current.lists.put(f[1], list);
                        }
                        list.add(decode(f[2]));
                    } else if (f[0].equals("H") && f.length == 4) {
                        LinkedHashMap<String, Object> hash = current.hashes.get(f[1]);
                        if (hash == null) {
                            hash = new LinkedHashMap<String, Object>();
                            current.hashes.put(f[1], hash);
                        }
                        hash.put(f[2], decode(f[3]));
                    } else {
                        throw new IOException("bad line: " + line);
                    }
                } catch (NumberFormatException e) {
                    throw new IOException("bad number in line: " + line, e);
                }
            }
            if (!end || !nobjects.containsKey(Integer.valueOf(0))) {
                throw new IOException("incomplete nobject file");
            }
        }

        /**
         * Returns the object with the given id: on first use it is created with
         * its no-arg constructor, registered and then unmutamorphed.
         */
        Object resolve(int id) {
            Integer key = Integer.valueOf(id);
            if (objects.containsKey(key)) {
                return objects.get(key);
            }
            Nobject nobject = nobjects.get(key);
            if (nobject == null) {
                throw new IllegalStateException("no object " + id + " in file");
            }
            Mutamorphable object;
            try {
                Class<?> type = loadClass(nobject.className);
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                object = (Mutamorphable) constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + nobject.className + ": " + e, e);
            }
            objects.put(key, object);
            object.unmutamorph(nobject);
            return object;
        }

        private static Class<?> loadClass(String name) throws ClassNotFoundException {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader != null) {
                try {
                    return Class.forName(name, false, loader);
                } catch (ClassNotFoundException e) {
                    // fall through to the runtime's own loader
                }
            }
            return Class.forName(name, false, NobjectRuntime.class.getClassLoader());
        }

        private static Object decode(String field) {
            if (field.equals("-")) {
                return null;
            }
            String rest = field.substring(1);
            switch (field.charAt(0)) {
                case 's': return rest;
                case 'i': return Integer.valueOf(rest);
                case 'l': return Long.valueOf(rest);
                case 'd': return Double.valueOf(rest);
                case 'r': return new Ref(Integer.parseInt(rest));
                default: throw new NumberFormatException("unknown value " + field);
            }
        }

        private static String[] split(String line) {
            ArrayList<String> fields = new ArrayList<String>();
            StringBuilder field = new StringBuilder();
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                if (c == '\t') {
                    fields.add(field.toString());
                    field.setLength(0);
                } else if (c == '\\' && i + 1 < line.length()) {
                    char n = line.charAt(++i);
                    field.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
                } else {
                    field.append(c);
                }
            }
            fields.add(field.toString());
            return fields.toArray(new String[fields.size()]);
        }
    }
}
