/*
 * Rewrites a class file in place by walking its binary layout as the class file format defines it.
 * It reads the constant pool so that name indexes can be turned into UTF-8 strings, and skips the
 * header and the interface list. It then passes over the field table without changes and edits the
 * access flags of methods in the method table. Only flag bytes are overwritten, so every length
 * and offset in the file stays valid.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;

/** Edits access flags in support-v4's Fragment.class so that NodeFragment may override
 *  getActivity() (final dropped) and the perform* lifecycle methods (made protected). */
public class PatchFragment {
    /**
     * Methods are matched by name alone, so every overload with one of these names is changed.
     */
    static final Set<String> PERFORM = new HashSet<>(Arrays.asList("performCreate", "performCreateView",
            "performStart", "performResume", "performPause", "performStop", "performDestroyView", "performDestroy"));

    public static void main(String[] args) throws IOException {
        Path path = Paths.get(args[0]);
        byte[] b = Files.readAllBytes(path);
        // Starts past the magic number and the two version fields. count is the constant pool
        // count, whose entries are numbered from 1.
        int p = 8, count = u2(b, p);
        String[] utf = new String[count];
        p += 2;
        for (int i = 1; i < count; i++) {
            int tag = b[p] & 0xff;
            switch (tag) {
                case 1: int len = u2(b, p + 1); utf[i] = new String(b, p + 3, len, "UTF-8"); p += 3 + len; break;
                // Long and double constants fill two pool slots, hence the extra i++.
                case 5: case 6: p += 9; i++; break;
                case 7: case 8: case 16: case 19: case 20: p += 3; break;
                case 15: p += 4; break;
                default: p += 5;
            }
        }
        // Skips the access flags, this class and super class fields.
        p += 6;
        p += 2 + 2 * u2(b, p);
        // Fields come first; they are passed with null so nothing is edited, and the returned
        // position is the start of the method table.
        p = skipMembers(b, p, null);
        skipMembers(b, p, utf);
        Files.write(path, b);
    }

    static int skipMembers(byte[] b, int p, String[] utf) {
        int n = u2(b, p);
        p += 2;
        for (int i = 0; i < n; i++) {
            int flags = u2(b, p);
            if (utf != null) {
                String name = utf[u2(b, p + 2)];
                if ("getActivity".equals(name)) flags &= ~0x0010;
                // Clears private and sets protected, e.g. 0x0002 becomes 0x0004.
                if (PERFORM.contains(name)) flags = (flags & ~0x0002) | 0x0004;
                // The flags are written back big-endian even when unchanged.
                b[p] = (byte) (flags >> 8);
                b[p + 1] = (byte) flags;
            }
            int attrs = u2(b, p + 6);
            p += 8;
            // Each attribute is a 2-byte name index and a 4-byte length, followed by that many
            // bytes.
            for (int a = 0; a < attrs; a++) p += 6 + u4(b, p + 2);
        }
        return p;
    }

    static int u2(byte[] b, int p) { return ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff); }

    static int u4(byte[] b, int p) { return (u2(b, p) << 16) | u2(b, p + 2); }
}
