// Stand-in for the javax.baja host framework: a file that can be read.
package javax.baja.file;

public interface BIFile {
    byte[] read() throws Exception;

    String getMimeType();
}
