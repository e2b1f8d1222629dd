// Stand-in for the ad service that the phone's operator build plugs in: it always has
// one blank ad ready. Not the real service; it fetches nothing and shows nothing.
import javax.microedition.lcdui.Image;

final class AdService {
    int level = 1;            // 1 = an ad is ready (splash screens 8888 / 88888), 0 = none
    int stageIndex;           // ads shown so far
    Image splashImage = Image.createImage(100, 60); // blank

    // Lets the ad go when the game quits.
    void release() {
        splashImage = null;
    }
}
