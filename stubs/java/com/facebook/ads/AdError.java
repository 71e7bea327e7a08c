// Stand-in for the Facebook Audience Network SDK, which can't be had here.
package com.facebook.ads;

public class AdError {

    private final String poruka;

    public AdError(String poruka) {
        this.poruka = poruka;
    }

    @Override
    public String toString() {
        return poruka;
    }
}
