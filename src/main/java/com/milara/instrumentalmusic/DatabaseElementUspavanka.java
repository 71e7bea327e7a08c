/*
 * Holds one song row as read by DatabaseUspavanke.vratiListu, one field per column, with no logic
 * beyond getters and setters. Callers compare the flag fields with "1". songDownloaded chooses
 * between lokalnaAdresa and stream as the playback source. songDownloadAllowed and songDownloaded
 * together decide whether a download is offered, and favorit decides the favorites label.
 */
package com.milara.instrumentalmusic;

/**
 * Jedna pesma iz baze. Oznake (favorit, skinuta, dozvoljeno skidanje) su stringovi "1"/"0".
 */

public class DatabaseElementUspavanka {

    /**
     * Same value as the ID column; the player stores it as the current song and looks the row up
     * by it.
     */
    private int id;
    /**
     * A field is null when its column is NULL. Callers compare lyrics and songPerformer with
     * sentinel values from Staticke to hide their rows in the dialogs.
     */
    private String ime, stream, duzina, autor, website, lyrics, licenca, licencaUrl, jezik, favorit,
            lokalnaAdresa, jedinstvenIdSaServera, songDownloadAllowed, songDownloaded, songPerformer;

    public int getID() { return id; }
    public void setID(int id) { this.id = id; }

    public String getIme() { return ime; }
    public void setIme(String ime) { this.ime = ime; }

    public String getStream() { return stream; }
    public void setStream(String stream) { this.stream = stream; }

    public String getDuzina() { return duzina; }
    public void setDuzina(String duzina) { this.duzina = duzina; }

    public String getAutor() { return autor; }
    public void setAutor(String autor) { this.autor = autor; }

    public String getWebsite() { return website; }
    public void setWebsite(String website) { this.website = website; }

    public String getLyrics() { return lyrics; }
    public void setLyrics(String lyrics) { this.lyrics = lyrics; }

    public String getLicenca() { return licenca; }
    public void setLicenca(String licenca) { this.licenca = licenca; }

    public String getLicencaUrl() { return licencaUrl; }
    public void setLicencaUrl(String licencaUrl) { this.licencaUrl = licencaUrl; }

    public String getJezik() { return jezik; }
    public void setJezik(String jezik) { this.jezik = jezik; }

    public String getFavorit() { return favorit; }
    public void setFavorit(String favorit) { this.favorit = favorit; }

    public String getLokalnaAdresa() { return lokalnaAdresa; }
    public void setLokalnaAdresa(String lokalnaAdresa) { this.lokalnaAdresa = lokalnaAdresa; }

    public String getJedinstvenIdSaServera() { return jedinstvenIdSaServera; }
    public void setJedinstvenIdSaServera(String jedinstvenIdSaServera) { this.jedinstvenIdSaServera = jedinstvenIdSaServera; }

    public String getSongDownloadAllowed() { return songDownloadAllowed; }
    public void setSongDownloadAllowed(String songDownloadAllowed) { this.songDownloadAllowed = songDownloadAllowed; }

    public String getSongDownloaded() { return songDownloaded; }
    public void setSongDownloaded(String songDownloaded) { this.songDownloaded = songDownloaded; }

    public String getSongPerformer() { return songPerformer; }
    public void setSongPerformer(String songPerformer) { this.songPerformer = songPerformer; }
}
