package com.kn128.nbaguessmyteam;

/**
 * One team in the grid of choices, held by its logo name.
 */
public class item_choice {

    private final String logo;

    public item_choice(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }
}
