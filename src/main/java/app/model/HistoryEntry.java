package app.model;

/**
 * One searched plate with the NIK it was searched with; id is the history row id.
 */
public class HistoryEntry {
    private int id;
    private String nik;
    private String nopol;

    public HistoryEntry() {
    }

    public HistoryEntry(String nik, String nopol) {
        this.nik = nik;
        this.nopol = nopol;
    }

    public HistoryEntry(int id, String nik, String nopol) {
        this.id = id;
        this.nik = nik;
        this.nopol = nopol;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNik() {
        return nik;
    }

    public void setNik(String nik) {
        this.nik = nik;
    }

    public String getNopol() {
        return nopol;
    }

    public void setNopol(String nopol) {
        this.nopol = nopol;
    }
}
