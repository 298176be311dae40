package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Graphics;

public class CharInfoWindow {

    //character names
    public static String[] characterNames = {"Octavius", "Harlock", "Merle", "Luscious", "Cinder"};

    //graphics
    Graphics g;

    //width and height of container
    int width;
    int height;

    //content to display
    String playerName;
    int playerHP;
    int playerMaxHP;
    int playerRank;
    int playerType;

    //offset of text inside box
    int nameX = 23, nameY = 64,
        hpX = 108, hpY = 129,
        rankX = 134, rankY = 192,
        typeX = 135, typeY = 255;

    public CharInfoWindow(Graphics g) {
        this.g = g;
        // These sizes are used only by the edge checks in drawCharWindow; the pixmap itself is
        // drawn at its own size.
        width = 233;
        height = 294;


    //set defaults

        playerName = "";
        playerHP = 100;

        playerRank = 1;
        playerType = 1;


    }

    /**
     * Places the window 116 px right of and below the hex's pixel point, and flips it to the other
     * side on any axis where it would overflow. Example: with the hex at x=1000 on a 1280-wide
     * screen, 1116+233 exceeds 1280, so x becomes 1116-233-116=767 and the right edge lands at
     * x=1000.
     */
    public void drawCharWindow(Hex h){

        //pixel location of hex
        int pixelX = HexUtilities.hexToPixelX(h,58);
        int pixelY = HexUtilities.hexToPixelY(h,58);

        pixelX += 116;
        pixelY += 116;

        //check to see if the window would fall off the right of the screen
if (pixelX + width > g.getWidth()){pixelX = pixelX - width - 116;}
        //check to see if the window would fall off the bottom of the screen
        if (pixelY + height > g.getHeight()){pixelY = pixelY - height - 116;}

        g.drawPixmap(Assets.charInfoWindow, pixelX, pixelY);
        g.drawText(pixelX+nameX, pixelY+nameY,playerName,36,Assets.yat);
        g.drawText(pixelX+hpX, pixelY+hpY,String.valueOf(playerHP),36,Assets.yat);

        g.drawText(pixelX+rankX, pixelY+rankY,String.valueOf(playerRank),36,Assets.yat);

        // Shown one higher than the stored playerType, so the default of 1 displays as 2.
        g.drawText(pixelX+typeX, pixelY+typeY,String.valueOf(playerType+1),36,Assets.yat);

    }
}
