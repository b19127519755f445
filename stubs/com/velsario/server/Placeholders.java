/*
 * Builds each PNG from identical rows (a zero filter byte, then RGB triples) deflated into one
 * IDAT chunk between IHDR and IEND, every chunk framed by its length, type and the CRC32 of type
 * plus data; taiSuiZip writes six such images, the first 96 wide.
 */
package com.velsario.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the replacement server (see ReplacementServer): the pictures it serves are plain
 * placeholders, one solid colour each, made here as PNG files; the Tai Sui pictures are packed as
 * the ts.zip the app unpacks (a folder "ts" with tsTitle.png and ts1.png to ts5.png).
 */
class Placeholders {

    private static final int[] TAI_SUI_COLOURS = {0xC0392B, 0xD4A017, 0x8E44AD, 0x2E86C1, 0x229954, 0x7F8C8D};

    static byte[] taiSuiZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("ts/"));
            zip.closeEntry();
            for (int i = 0; i < TAI_SUI_COLOURS.length; i++) {
                zip.putNextEntry(new ZipEntry(i == 0 ? "ts/tsTitle.png" : "ts/ts" + i + ".png"));
                zip.write(png(i == 0 ? 96 : 48, 48, TAI_SUI_COLOURS[i]));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A 48 x 48 picture in a colour drawn from seed. */
    static byte[] png(int seed) {
        try {
            return png(48, 48, (seed * 0x9E3779B1) >>> 8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                deflater.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
