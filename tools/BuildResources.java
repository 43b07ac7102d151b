/*
 * Runs aapt on a copy of the resources whose public.xml has 0x7f01 and 0x7f03 exchanged, then
 * exchanges them back in every output. main works in a fixed order: rebuild res-swapped, run aapt,
 * rewrite R.java through swapIds, then copy the APK entry by entry, patching resources.arsc with
 * patchTable and compiled XML with patchXml. The binary patches edit bytes in place and never
 * change a length, so every chunk size and offset stays valid.
 */
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build step, run by Maven as {@code java tools/BuildResources.java RES MANIFEST FRAMEWORK_APK R_DIR APK}.
 * Debian's aapt 1 makes R.java and the resource package, but it wants attr as type 0x01, while the
 * code uses anim at 0x7f01 and attr at 0x7f03. So aapt runs on a copy of res whose public.xml has
 * the two type ids swapped, and the outputs are swapped back: R.java's literals, and in
 * resources.arsc and every compiled XML the type chunks, the type names and each resource
 * reference, attribute value, style key and parent.
 */
public class BuildResources {
    /**
     * Full package-and-type prefixes; their low bytes, 0x01 and 0x03, are the bare type ids that
     * chunk headers and the type-name index use.
     */
    static final int A = 0x7f01, B = 0x7f03;

    public static void main(String[] args) throws Exception {
        Path res = Path.of(args[0]), rDir = Path.of(args[3]), apk = Path.of(args[4]);
        Path swapped = apk.resolveSibling("res-swapped");
        if (Files.exists(swapped)) {
            try (Stream<Path> stale = Files.walk(swapped)) {
                // Reverse order puts children before their directory, so each directory is empty
                // when deleted; a stale copy could otherwise feed removed files to aapt.
                for (Path p : (Iterable<Path>) stale.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(p);
                }
            }
        }
        try (Stream<Path> files = Files.walk(res)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                // Resolving the relative path as a string lets it join a path from a different
                // tree.
                Path to = swapped.resolve(res.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else if (from.getFileName().toString().equals("public.xml")) {
                    Files.writeString(to, swapIds(Files.readString(from)));
                } else {
                    Files.copy(from, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Files.createDirectories(rDir);
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-m", "-J", rDir.toString(),
                "-M", args[1], "-S", swapped.toString(), "-I", args[2], "-F", apk.toString())
                .inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        try (Stream<Path> files = Files.walk(rDir)) {
            for (Path r : (Iterable<Path>) files.filter(p -> p.endsWith("R.java"))::iterator) {
                Files.writeString(r, swapIds(Files.readString(r)));
            }
        }
        // The archive is rebuilt in memory because the APK is still open for reading; it replaces
        // the file only after both streams close.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipFile zip = new ZipFile(apk.toFile()); ZipOutputStream zos = new ZipOutputStream(out)) {
            for (ZipEntry in : java.util.Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(in).readAllBytes();
                if (in.getName().equals("resources.arsc")) {
                    patchTable(data);
                } else if (in.getName().endsWith(".xml")) {
                    patchXml(data);
                }
                ZipEntry entry = new ZipEntry(in.getName());
                entry.setMethod(in.getMethod());
                // ZipOutputStream needs size and CRC before putNextEntry for STORED entries; for
                // deflated ones it works them out itself.
                if (in.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    entry.setSize(data.length);
                    entry.setCrc(crc.getValue());
                }
                zos.putNextEntry(entry);
                zos.write(data);
                zos.closeEntry();
            }
        }
        Files.write(apk, out.toByteArray());
    }

    static String swapIds(String text) {
        // The placeholder keeps the second replace from undoing the first: "0x7f010002" becomes
        // "0x7f030002", and "0x7f030002" becomes "0x7f010002".
        return text.replace("0x7f01", "0xSWAP").replace("0x7f03", "0x7f01").replace("0xSWAP", "0x7f03");
    }

    static int swapId(int id) {
        int type = id >>> 16;
        // 0x7f030005 has type 0x7f03, so it becomes 0x7f010005; every other id passes through
        // unchanged.
        return type == A ? B << 16 | id & 0xffff : type == B ? A << 16 | id & 0xffff : id;
    }

    static int swapType(int type) {
        return type == (A & 0xff) ? B & 0xff : type == (B & 0xff) ? A & 0xff : type;
    }

    /** A Res_value: a reference or an attribute holds a resource id. */
    static void patchValue(ByteBuffer b, int at) {
        // In a Res_value the type byte is at +3 and the data word at +4; type 1 is a reference and
        // type 2 an attribute.
        int dataType = b.get(at + 3);
        if (dataType == 1 || dataType == 2) {
            b.putInt(at + 4, swapId(b.getInt(at + 4)));
        }
    }

    static void patchTable(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The first chunk begins after the table header, whose size is at +2; each chunk's total
        // size is at +4, and 0x0200 marks a package.
        for (int chunk = b.getShort(2); chunk < data.length; chunk += b.getInt(chunk + 4)) {
            if (b.getShort(chunk) == 0x0200) {
                patchPackage(b, chunk);
            }
        }
    }

    static void patchPackage(ByteBuffer b, int pkg) {
        // Type names are indexed by type id - 1: swap the two string offsets.
        int typeStrings = pkg + b.getInt(pkg + 268);
        int offsets = typeStrings + b.getShort(typeStrings + 2);
        int first = b.getInt(offsets + 4 * ((A & 0xff) - 1));
        b.putInt(offsets + 4 * ((A & 0xff) - 1), b.getInt(offsets + 4 * ((B & 0xff) - 1)));
        b.putInt(offsets + 4 * ((B & 0xff) - 1), first);

        int end = pkg + b.getInt(pkg + 4);
        int start = pkg + b.getShort(pkg + 2);
        // Skips the string pools that follow the package header, so start is the first spec or
        // type chunk.
        while (b.getShort(start) == 0x0001) {
            start += b.getInt(start + 4);
        }
        List<int[]> chunks = new ArrayList<>();
        for (int chunk = start; chunk < end; chunk += b.getInt(chunk + 4)) {
            int kind = b.getShort(chunk);
            // 0x0201 is a type chunk and 0x0202 a type spec; both keep their type id at +8,
            // rewritten before it becomes the sort key.
            if (kind == 0x0201 || kind == 0x0202) {
                b.put(chunk + 8, (byte) swapType(b.get(chunk + 8) & 0xff));
            }
            if (kind == 0x0201) {
                patchType(b, chunk);
            }
            // Each record is sort key, offset and size; other chunk kinds get key 0 and stay
            // ahead.
            chunks.add(new int[]{kind == 0x0201 || kind == 0x0202 ? b.get(chunk + 8) & 0xff : 0,
                    chunk, b.getInt(chunk + 4)});
        }
        // Chunks in type id order; the sort is stable, so each spec stays before its types.
        chunks.sort(Comparator.comparingInt(c -> c[0]));
        // A separate array is needed because the chunks move within the region they are copied
        // from.
        byte[] sorted = new byte[end - start];
        int at = 0;
        for (int[] c : chunks) {
            b.get(c[1], sorted, at, c[2]);
            at += c[2];
        }
        b.put(start, sorted);
    }

    static void patchType(ByteBuffer b, int chunk) {
        // Entry count is at +12 and the entry data start at +16; the offset array follows the
        // header, and -1 marks an absent entry.
        int count = b.getInt(chunk + 12);
        int entries = chunk + b.getInt(chunk + 16);
        int offsets = chunk + b.getShort(chunk + 2);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(offsets + 4 * i);
            if (offset == -1) {
                continue;
            }
            int entry = entries + offset;
            int value = entry + b.getShort(entry);
            // Flag bit 1 marks a complex entry; a simple one has its Res_value right after the
            // entry header.
            if ((b.getShort(entry + 2) & 1) == 0) {
                patchValue(b, value);
                continue;
            }
            // A bag: parent, then count pairs of key and value.
            b.putInt(entry + 8, swapId(b.getInt(entry + 8)));
            int pairs = b.getInt(entry + 12);
            // Each map is 12 bytes: the key id, then an 8-byte Res_value.
            for (int p = 0; p < pairs; p++, value += 12) {
                b.putInt(value, swapId(b.getInt(value)));
                patchValue(b, value + 4);
            }
        }
    }

    static void patchXml(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Compiled XML starts with chunk type 0x0003; any other .xml entry is left as it is.
        if (data.length < 8 || b.getShort(0) != 0x0003) {
            return;
        }
        for (int chunk = b.getShort(2); chunk < data.length; chunk += b.getInt(chunk + 4)) {
            int kind = b.getShort(chunk);
            // The 0x0180 resource map holds only attribute ids, one word each, from the header end
            // to the chunk end.
            if (kind == 0x0180) {
                for (int at = chunk + b.getShort(chunk + 2); at < chunk + b.getInt(chunk + 4); at += 4) {
                    b.putInt(at, swapId(b.getInt(at)));
                }
            } else if (kind == 0x0102) {
                // ext is the element's attribute extension: attribute start at +8, size at +10,
                // count at +12, and each attribute's typed value at +12.
                int ext = chunk + b.getShort(chunk + 2);
                int size = b.getShort(ext + 10);
                for (int i = 0, at = ext + b.getShort(ext + 8); i < b.getShort(ext + 12); i++, at += size) {
                    patchValue(b, at + 12);
                }
            }
        }
    }
}
