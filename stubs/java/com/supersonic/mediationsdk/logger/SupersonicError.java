// Stand-in for the Supersonic mediation SDK, which can't be had here.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {

    private final String poruka;

    public SupersonicError(String poruka) {
        this.poruka = poruka;
    }

    @Override
    public String toString() {
        return poruka;
    }
}
