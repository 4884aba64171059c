package app.model;

/**
 * A tax reminder: the calendar event id (idcal), the plate, and the reminder's day (tgl), 1-based
 * month (bln) and year (thn) as text; id is the reminder row id.
 */
public class RemainderItem {
    private int id;
    private long idcal;
    private String nopol;
    private String tgl;
    private String bln;
    private String thn;

    public RemainderItem() {
    }

    public RemainderItem(long idcal, String nopol, String tgl, String bln, String thn) {
        this.idcal = idcal;
        this.nopol = nopol;
        this.tgl = tgl;
        this.bln = bln;
        this.thn = thn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getIdcal() {
        return idcal;
    }

    public void setIdcal(long idcal) {
        this.idcal = idcal;
    }

    public String getNopol() {
        return nopol;
    }

    public void setNopol(String nopol) {
        this.nopol = nopol;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getBln() {
        return bln;
    }

    public void setBln(String bln) {
        this.bln = bln;
    }

    public String getThn() {
        return thn;
    }

    public void setThn(String thn) {
        this.thn = thn;
    }
}
