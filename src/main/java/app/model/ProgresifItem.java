package app.model;

/**
 * One vehicle of the owner's progresif list: its type (jenis), numbered plate and owner NIK.
 */
public class ProgresifItem {
    private final String jenis;
    private final String nopol;
    private final String nik;

    public ProgresifItem(String jenis, String nopol, String nik) {
        this.jenis = jenis;
        this.nopol = nopol;
        this.nik = nik;
    }

    public String getJenis() {
        return jenis;
    }

    public String getNopol() {
        return nopol;
    }

    public String getNik() {
        return nik;
    }
}
