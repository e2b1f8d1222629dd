/*
 * Runs the game screen as a MIDP Canvas whose paint method is also the game step: each call
 * advances counters, moves three characters and the current obstacle, tests collisions and draws
 * the frame, so play advances only as repaints arrive. Key presses mostly set flags that the next
 * paint reads, such as starting a jump or toggling pause. Per-lane arrays of length 3 hold the
 * characters, and one shared set of obstacle fields (binX, enemyDrop, subState, hitCount and the
 * rest) serves whichever obstacle kind actionCountdown selects. resetRound clears that obstacle
 * state between obstacles, and resetGame also restores the characters and scores. showNotify runs
 * loadImages before painting, and full damage hands the display back to midlet.gameCanvas through
 * endGame.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fields fall into three groups: per-lane arrays indexed 0 to 2 by character, one shared set
 * describing the obstacle now on the street, and image references that loadImages fills and
 * unloadImages drops. Lane 0 is drawn with playerFrames, lane 1 with smileFrames and lane 2 with
 * girlFrames throughout.
 */
final class GameScreen extends Canvas {

    /**
     * The owning midlet. The constructor copies its width and height, loadImages asks its
     * gameCanvas to release images, and keyPressed and endGame switch its display back to that
     * gameCanvas.
     */
    GhettoGirls_N40 midlet;
    /**
     * Level number shown under the level banner. paint adds one on the first frame of each banner,
     * and a new stage above 1 that divides by 4 sends play into the bonus phase. Being a byte it
     * tops out at 127 before turning negative, and the digit drawing only covers 0 to 999.
     */
    byte stage;
    /**
     * Screen mode read by paint and keyPressed; gameplay runs only when it is 0. Nothing in this
     * class assigns it, so it keeps its default of 0 unless it is set from outside.
     */
    byte state;
    /**
     * Screen size, copied once from the midlet in the constructor. It is used for layout, the
     * off-screen limit -(width/3), the on-screen tests binX < width and binX <= width, and the
     * bullet's range.
     */
    int width;
    int height;
    /**
     * True after loadImages has run and until unloadImages runs. Both methods test it, so repeat
     * calls do nothing. loadImages sets it even when an image failed to load.
     */
    boolean imagesLoaded;
    /**
     * Gameplay frame counter, zeroed by resetGame. Its remainders choose the blink frames (even
     * frames), the enemy head poses (every third or fourth frame), the dog's second pose and the
     * recovery of enemyDrop every fifth frame.
     */
    int frame;
    /**
     * Points from stomps, defeated obstacles and health food. bonusScore is kept apart from it and
     * is added only when shown and in endGame.
     */
    int score;
    /**
     * Lost health, kept in 0..50 by the clamps at the end of each gameplay frame. The red part of
     * the health bar is 50 minus this. Each knockback adds 5, each health item takes 10 away, and
     * reaching 50 ends the game.
     */
    int damage;
    /**
     * Total of score and bonusScore, frozen by endGame when health runs out; resetGame zeroes it.
     */
    int finalScore;
    /**
     * Paint counter that runs 0..1000 and then wraps to 0. On every paint whose value divides by
     * 10, midlet.gameCanvas.tick is also advanced, whatever the state, but not while paused.
     */
    int tick;
    /**
     * Points from food caught in the bonus round, 10 per touch. They are shown summed with score
     * and folded into finalScore. Only resetGame clears them.
     */
    int bonusScore;
    /**
     * Frames spent in the bonus round; at 150 the round ends. resetRound zeroes it.
     */
    int bonusTimer;
    /**
     * Game phase: 0 is the street with obstacles and the level banner, 1 the bonus announcement, 2
     * the bonus food round. Only paint switches it.
     */
    int phase;
    /**
     * While true, paint draws only the PAUSED band and advances nothing, and keyPressed ignores
     * every key except the pause toggle.
     */
    boolean paused;
    /**
     * Source for the obstacle choice, the health-food kind and the bonus food's kind and height.
     * Each use passes through Math.abs(nextInt() % n) to land in 0..n-1.
     */
    Random random;
    /**
     * Backdrop drawn centered at the top of the sky, behind the scrolling buildings.
     */
    Image backgroundImage;
    /**
     * The bin obstacle, drawn top-left at (binX, binY).
     */
    Image binImage;
    /**
     * Banner image drawn for each new level and again under the bonus banner.
     */
    Image levelImage;
    Image bonusImage;
    Image points0;          // pop-up score digits: "5", "10", "15", "30", "35", "50"
    Image points1;
    Image points3;
    Image points5;
    /**
     * Dog obstacle poses. Pose A is drawn on most frames and is the only one used for collision;
     * pose B appears on frames that divide by 14 or 15.
     */
    Image dogImageA;
    Image dogImageB;
    /**
     * Enemy parts. Body A with heads A to D and leg A make up the head-stomp enemy and the
     * shooter; bodies C and D with heads E and F and leg B make up the basketball enemy.
     */
    Image enemyBodyA;
    Image enemyHeadA;
    Image enemyHeadB;
    Image enemyLegA;
    Image enemyHeadC;
    Image enemyHeadD;
    Image enemyBodyC;
    Image enemyBodyD;
    Image enemyHeadE;
    Image enemyHeadF;
    Image enemyLegB;
    /**
     * Drawn both in the basketball enemy's hands and as the ball it throws. Both uses test
     * collision against this image's size.
     */
    Image basketballImage;
    /**
     * Shot fired by the obstacle kinds 10 and 11. It slides left from the enemy's hand and knocks
     * back the first character it touches.
     */
    Image bulletImage;
    /**
     * Muzzle flash, drawn only on the frame where the shooter's attackTimer equals 5.
     */
    Image fireImage;
    /**
     * Frames for lane 0. Frames 0 to 8 cycle as running; frame 9 is the airborne pose used for
     * every jump, fall, bounce and knockback, and its size is used for food collisions.
     */
    Image[] playerFrames;
    /**
     * Frames for lane 2, laid out like playerFrames.
     */
    Image[] girlFrames;
    /**
     * Frames for lane 1, laid out like playerFrames.
     */
    Image[] smileFrames;
    /**
     * Nine building images, paired index by index with buildingX.
     */
    Image[] buildingFrames;
    /**
     * Two-step puff shown where a defeated obstacle stood. The width of the second puff also
     * places the float-up score digits.
     */
    Image[] smokeImages;
    /**
     * Three food images. Indexes 0 to 2 match healthFood 1 to 3, and the bonus round's foodType
     * only picks 0 or 1.
     */
    Image[] vendorItems;
    Image[] keyImages;      // 3, 2, 1 over the girls' heads: the key that makes each one jump
    /**
     * Digit images 0 to 9 used to spell the stage number under the level banner.
     */
    Image[] stageDigits;
    // Per lane: 0 running, 1 jumping up, 2 falling, 3 bouncing off an enemy, 9 knocked back, 10 returning
    int[] laneState;
    /**
     * Per-lane x of the center of each character's feet; the images use anchor 33
     * (BOTTOM|HCENTER). The lanes sit at 47, 31 and 10, so lane 0 is the rightmost.
     */
    int[] laneX;
    /**
     * Default copy of laneX, copied back by resetGame.
     */
    int[] defaultLaneX;
    /**
     * Per-lane distance a knocked-back character is drawn to the left of laneX. It climbs 10 px
     * per frame to 80 in state 9 and falls back 10 per frame in state 10.
     */
    int[] laneOffset;
    /**
     * Per-lane y of each character's feet. 110 is the ground and 30 the top of a jump.
     */
    int[] laneY;
    /**
     * Default copy of laneY, copied back by resetGame.
     */
    int[] defaultLaneY;
    /**
     * Left x of each building within one 847 px skyline. paint draws the set twice, 847 px apart,
     * so the strip repeats as scrollX wraps.
     */
    int[] buildingX;
    /**
     * Per-lane extra height of a bounce. It grows 3 px per frame to 30 in state 3 and drains 3 per
     * frame in state 2 before the character drops. It is drawn above laneY, but collision tests
     * use laneY alone.
     */
    int[] laneRise;
    /**
     * Per-lane guard so that one landing scores once. It is set on the scoring stomp and cleared
     * when the bounce tops out, so each later landing can score again.
     */
    int[] laneHit;
    /**
     * Left x of the current obstacle, whatever its kind (bin, dog, enemy or food item). It starts
     * at 200 after each resetRound and slides left until it passes -(width/3).
     */
    int binX;
    /**
     * Pixels an enemy is pushed down by stomps. Each landing frame adds 1 (2 for the basketball
     * enemy holding its ball), and frames that divide by 5 take 1 back per lane pass while it is
     * above 0. Head, body and projectile heights add it.
     */
    int enemyDrop;
    /**
     * Pose step of the basketball enemy: 0 to 2 holding the ball, 3 throwing, 4 holding again
     * after the throw.
     */
    int attackMode;
    /**
     * Distance a thrown basketball or a bullet has travelled left of its launch point. Both kinds
     * share it, and resetRound clears it.
     */
    int slideOffset;
    /**
     * Attack progress. For the basketball enemy it counts once per lane pass while throwing; for
     * the shooter it counts once per frame on screen, firing at 5.
     */
    int attackTimer;
    /**
     * Top y values for obstacle bodies, not for characters: [0] 98 for the dog, [1] 72 for body A
     * (the head-stomp enemy and the shooter), and [2] 71 for the basketball enemy.
     */
    int[] laneYLevels;
    /**
     * Default copy of laneYLevels, restored by resetGame.
     */
    int[] defaultLaneYLevels;
    /**
     * Per lane, 1 while a +5 digit floats above that character. It is set by each scoring stomp or
     * food catch.
     */
    int[] laneActive;
    /**
     * Per-lane height the +5 digit has risen, 4 px per frame up to 100. Only resetRound zeroes it.
     */
    int[] laneTimer;
    /**
     * Per-lane blink counter. At 0 the character is drawn every frame. Any other value counts up
     * each frame and draws only on even frames, until it reaches 10 and resets to 0. It is set to
     * 1 when a character rejoins the run after a knockback.
     */
    int[] laneAnimTimer;
    /**
     * Per-lane guard that lets a knockback add damage only once. It is cleared when the blink ends
     * or when a jump tops out.
     */
    int[] laneFlag;
    int[] foodX;            // bonus round: the food items' place, kind and whether each is taken
    /**
     * Top y of each food item, randomised to 30..49 when the item is placed, and 0 while parked.
     */
    int[] foodY;
    /**
     * Index into vendorItems for each food item; the bonus round only picks 0 or 1.
     */
    int[] foodType;
    /**
     * Set to 1 once any lane has touched the item. The item then shows the 10-point digits instead
     * of the food until it wraps back to x 206.
     */
    int[] foodTaken;
    /**
     * Running frame shared by all three lanes, cycling 0..8 one step per frame. Frame 9 is kept
     * for the airborne pose.
     */
    int frameIndex;
    /**
     * Skyline scroll in 0..847, one px per frame.
     */
    int scrollX;
    /**
     * Selects the current obstacle kind: 0 waiting, 1 the bin, 2 or 3 the dog, 4 to 6 the body-A
     * head-stomp enemy, 7 to 9 the basketball enemy, 10 or 11 the shooter, 12 health food. Each
     * kind sets a fresh random value when its obstacle leaves.
     */
    int actionCountdown;
    int healthFood;         // kind of health food on the street (1-3), 0 = none
    /**
     * Scoring stomps on the current obstacle. The bin and the dog fall at 1, enemies at 3.
     * resetRound zeroes it.
     */
    int hitCount;
    /**
     * Life of the current obstacle: 0 active and colliding, 1 smoke playing, 2 gone while binX
     * keeps sliding it off screen. For food, 1 means the item was eaten.
     */
    int subState;
    /**
     * Step within the smoke. At 0 the first puff is drawn; at 1 the second puff is drawn and the
     * obstacle's points are awarded.
     */
    int subPhase;
    /**
     * Set to 1 once a thrown ball or a bullet has hit someone. From then on projectiles are
     * neither drawn nor tested until resetRound.
     */
    int airborneFlag;
    int transitionX;
    int transitionState;
    /**
     * Top y of the bin, 94. resetGame sets it back.
     */
    int binY;
    /**
     * Frames the level or bonus banner has shown, 0..30. Value 0 marks the first frame, which
     * bumps stage.
     */
    int messageTimer;
    int levelProgress;      // obstacles passed; at 10 the next level comes up
    /**
     * 0 until the bonus round seeds its first item, then a random 1..3. Any nonzero value runs the
     * same scrolling code.
     */
    int bonusState;
    /**
     * 1 while the defeated obstacle's point digits float up. flashTimer is their rise, 4 px per
     * frame to 100, and resetRound zeroes both.
     */
    int flashActive;
    int flashTimer;
    /**
     * Slow sky tint. swayPosition walks between 0 and 450, one step every second frame, and
     * swayDirection flips at the ends.
     */
    int swayPosition;
    int swayDirection;
    /**
     * Per-lane results of the body tests (bin, dog, enemy heads, projectiles, food). A true result
     * usually sends the lane into knockback, which clears the flag.
     */
    boolean hitLane0;
    boolean hitLane1;
    boolean hitLane2;
    /**
     * Per-lane results of the feet-on-top tests that start a bounce. They are cleared while the
     * lane rises or bounces.
     */
    boolean hitLaneA0;
    boolean hitLaneA1;
    boolean hitLaneA2;
    /**
     * Per-lane results of the shooter's body test, made with overlapsLower.
     */
    boolean hitLaneB0;
    boolean hitLaneB1;
    boolean hitLaneB2;

    /**
     * Sets only starting positions and counters; images are not loaded here, since showNotify does
     * that. levelProgress starts at 10 so the first gameplay frame shows the level banner and
     * bumps stage from 0 to 1.
     */
    public GameScreen(GhettoGirls_N40 midlet) {
        this.random = new Random();
        this.laneState = new int[]{0, 0, 0};
        // Working positions and their defaults are separate arrays with equal values. Play moves
        // the working ones, and resetGame copies the defaults back.
        this.laneX = new int[]{47, 31, 10};
        this.defaultLaneX = new int[]{47, 31, 10};
        this.laneOffset = new int[]{0, 0, 0};
        this.laneY = new int[]{110, 110, 110};
        this.defaultLaneY = new int[]{110, 110, 110};
        this.buildingX = new int[]{0, 84, 155, 267, 381, 482, 557, 665, 745};
        this.laneRise = new int[]{0, 0, 0};
        this.laneHit = new int[]{0, 0, 0};
        this.binX = 200;
        this.laneYLevels = new int[]{98, 72, 71};
        this.defaultLaneYLevels = new int[]{98, 72, 71};
        this.laneActive = new int[]{0, 0, 0};
        this.laneTimer = new int[]{0, 0, 0};
        this.laneAnimTimer = new int[]{0, 0, 0};
        this.laneFlag = new int[]{0, 0, 0};
        // Bonus food starts parked at x 500, right of the screen, with nothing taken.
        this.foodX = new int[]{500, 500, 500, 500, 500, 500};
        this.foodY = new int[]{0, 0, 0, 0, 0, 0};
        this.foodType = new int[]{0, 0, 0, 0, 0, 0};
        this.foodTaken = new int[]{0, 0, 0, 0, 0, 0};
        // The bin's top sits at y 94.
        this.binY = 94;
        this.levelProgress = 10;
        this.midlet = midlet;
        // Width and height are read once. Both are ints, so later changes to the midlet's fields
        // are not seen here.
        this.width = midlet.width;
        this.height = midlet.height;
    }

    /**
     * Loads every image from resources, once per load and unload cycle. showNotify calls it, so
     * images are in place before the first paint after the screen is shown.
     */
    public final void loadImages() {
        if (!this.imagesLoaded) {
            // Runs before the first createImage, so whatever gameCanvas.releaseImages frees is
            // freed before this screen's images load.
            this.midlet.gameCanvas.releaseImages();

            // One try block covers every createImage call. The first call that throws skips all
            // the images after it; those fields keep their previous value, which is null on a
            // first load, and the exception is only printed.
            try {
                this.backgroundImage = Image.createImage("/bgbuilding.png");
                // Arrays are allocated just before filling. Their sizes match what the draw paths
                // index: 10 frames per character, 9 buildings, 3 keys, 3 food items, 10 stage
                // digits and 2 smoke puffs.
                this.playerFrames = new Image[10];
                this.smileFrames = new Image[10];
                this.girlFrames = new Image[10];
                this.smokeImages = new Image[2];
                this.vendorItems = new Image[3];
                this.keyImages = new Image[3];
                this.stageDigits = new Image[10];
                this.buildingFrames = new Image[9];
                // keyImages runs backwards against the file numbers because lane 0 jumps on
                // KEY_NUM3 and lane 2 on KEY_NUM1, so each lane shows the digit of its own key.
                this.keyImages[0] = Image.createImage("/3.png");
                this.keyImages[1] = Image.createImage("/2.png");
                this.keyImages[2] = Image.createImage("/1.png");
                this.playerFrames[0] = Image.createImage("/pm0.png");
                this.playerFrames[1] = Image.createImage("/pm1.png");
                this.playerFrames[2] = Image.createImage("/pm2.png");
                this.playerFrames[3] = Image.createImage("/pm3.png");
                this.playerFrames[4] = Image.createImage("/pm4.png");
                this.playerFrames[5] = Image.createImage("/pm5.png");
                this.playerFrames[6] = Image.createImage("/pm6.png");
                this.playerFrames[7] = Image.createImage("/pm7.png");
                this.playerFrames[8] = Image.createImage("/pm8.png");
                this.playerFrames[9] = Image.createImage("/pm9.png");
                this.smileFrames[0] = Image.createImage("/sm0.png");
                this.smileFrames[1] = Image.createImage("/sm1.png");
                this.smileFrames[2] = Image.createImage("/sm2.png");
                this.smileFrames[3] = Image.createImage("/sm3.png");
                this.smileFrames[4] = Image.createImage("/sm4.png");
                this.smileFrames[5] = Image.createImage("/sm5.png");
                this.smileFrames[6] = Image.createImage("/sm6.png");
                this.smileFrames[7] = Image.createImage("/sm7.png");
                this.smileFrames[8] = Image.createImage("/sm8.png");
                this.smileFrames[9] = Image.createImage("/sm9.png");
                this.girlFrames[0] = Image.createImage("/gm0.png");
                this.girlFrames[1] = Image.createImage("/gm1.png");
                this.girlFrames[2] = Image.createImage("/gm2.png");
                this.girlFrames[3] = Image.createImage("/gm3.png");
                this.girlFrames[4] = Image.createImage("/gm4.png");
                this.girlFrames[5] = Image.createImage("/gm5.png");
                this.girlFrames[6] = Image.createImage("/gm6.png");
                this.girlFrames[7] = Image.createImage("/gm7.png");
                this.girlFrames[8] = Image.createImage("/gm8.png");
                this.girlFrames[9] = Image.createImage("/gm9.png");
                this.stageDigits[0] = Image.createImage("/l0.png");
                this.stageDigits[1] = Image.createImage("/l1.png");
                this.stageDigits[2] = Image.createImage("/l2.png");
                this.stageDigits[3] = Image.createImage("/l3.png");
                this.stageDigits[4] = Image.createImage("/l4.png");
                this.stageDigits[5] = Image.createImage("/l5.png");
                this.stageDigits[6] = Image.createImage("/l6.png");
                this.stageDigits[7] = Image.createImage("/l7.png");
                this.stageDigits[8] = Image.createImage("/l8.png");
                this.stageDigits[9] = Image.createImage("/l9.png");
                // Only four popup digit images exist: 0, 1, 3 and 5. paint builds every award from
                // them, for example 1 then 0 for the bin's 10 and 3 then 5 for the basketball
                // enemy's 35.
                this.points0 = Image.createImage("/s0.png");
                this.points1 = Image.createImage("/s1.png");
                this.points3 = Image.createImage("/s3.png");
                this.points5 = Image.createImage("/s5.png");
                this.buildingFrames[0] = Image.createImage("/building1.png");
                this.buildingFrames[1] = Image.createImage("/building2.png");
                this.buildingFrames[2] = Image.createImage("/building3.png");
                this.buildingFrames[3] = Image.createImage("/building4.png");
                this.buildingFrames[4] = Image.createImage("/building5.png");
                this.buildingFrames[5] = Image.createImage("/building6.png");
                this.buildingFrames[6] = Image.createImage("/building7.png");
                this.buildingFrames[7] = Image.createImage("/building8.png");
                this.buildingFrames[8] = Image.createImage("/building9.png");
                this.smokeImages[0] = Image.createImage("/smoke0.png");
                this.smokeImages[1] = Image.createImage("/smoke1.png");
                this.vendorItems[0] = Image.createImage("/vcola.png");
                this.vendorItems[1] = Image.createImage("/vhmb.png");
                this.vendorItems[2] = Image.createImage("/vptt.png");
                this.dogImageA = Image.createImage("/endog1.png");
                this.dogImageB = Image.createImage("/endog2.png");
                this.enemyBodyA = Image.createImage("/en1b.png");
                this.enemyHeadA = Image.createImage("/en1h1.png");
                this.enemyHeadB = Image.createImage("/en1h2.png");
                this.enemyLegA = Image.createImage("/en1l.png");
                this.enemyHeadC = Image.createImage("/en1h3.png");
                this.enemyHeadD = Image.createImage("/en1h4.png");
                this.enemyBodyC = Image.createImage("/en2b1.png");
                this.enemyBodyD = Image.createImage("/en2b2.png");
                this.enemyHeadE = Image.createImage("/en2h1.png");
                this.enemyHeadF = Image.createImage("/en2h2.png");
                this.enemyLegB = Image.createImage("/en2l.png");
                this.basketballImage = Image.createImage("/basketball.png");
                this.bulletImage = Image.createImage("/bullet.png");
                this.fireImage = Image.createImage("/fire.png");
                this.binImage = Image.createImage("/bin.png");
                this.levelImage = Image.createImage("/level.png");
                this.bonusImage = Image.createImage("/bonus.png");
            } catch (Exception e) {
                // Only a console message is printed; the screen stays up with whatever images
                // loaded before the failure.
                System.out.println("Error in image loading" + e);
            }

            // Set even after a failure, so loadImages does not retry until unloadImages clears the
            // flag.
            this.imagesLoaded = true;
        }
    }

    /**
     * Drops every image reference so the memory can be reclaimed, then asks for a collection.
     * imagesLoaded goes false, so the next showNotify loads everything again.
     */
    public final void unloadImages() {
        if (this.imagesLoaded) {
            try {
                backgroundImage = null;
                playerFrames = null;
                smileFrames = null;
                girlFrames = null;
                smokeImages = null;
                vendorItems = null;
                keyImages = null;
                levelImage = null;
                bonusImage = null;
                stageDigits = null;
                points0 = null;
                points1 = null;
                points3 = null;
                points5 = null;
                buildingFrames = null;
                dogImageA = null;
                dogImageB = null;
                enemyBodyA = null;
                enemyHeadA = null;
                enemyHeadB = null;
                enemyLegA = null;
                enemyHeadC = null;
                enemyHeadD = null;
                enemyBodyC = null;
                enemyBodyD = null;
                enemyHeadE = null;
                enemyHeadF = null;
                enemyLegB = null;
                basketballImage = null;
                bulletImage = null;
                fireImage = null;
                binImage = null;
                // System.gc is only a request. It comes after all the references are cleared so
                // the images can be collected.
                System.gc();
                imagesLoaded = false;
            } catch (Exception e) {
                System.out.println("Error in image loading" + e);
            }
        }
    }

    /**
     * The platform calls this each time the Canvas becomes visible. loadImages' flag makes repeat
     * calls cheap.
     */
    public final void showNotify() {
        this.loadImages();
    }

    // Box overlap test; the sprite's width is taken 5 px narrower than its image.
    private static boolean overlaps(Image sprite, Image target, int x, int y, int targetX, int targetY) {
        // Both rectangles are top-left based. Callers convert a character's bottom-center anchor
        // by subtracting half its width and its full height. Sizes come from the images passed, so
        // the target image chosen decides the hit box even when a different image is drawn at that
        // spot.
        int spriteWidth = sprite.getWidth();
        int spriteHeight = sprite.getHeight();
        int targetWidth = target.getWidth();
        int targetHeight = target.getHeight();
        // Trimming 5 px from the sprite's width means a hit needs deeper horizontal contact; the
        // height is not trimmed. Example: a 20 px wide frame tests as 15 px.
        int hitWidth = spriteWidth - 5;
        // Each clause pairs one horizontal relation with one vertical relation. Horizontally:
        // right edge inside the target with left edge before it, wholly inside, left edge inside
        // with right edge past, or spanning it. Vertically there are the same four kinds. Only the
        // pairings written here are tested, and the first match returns true. Example: sprite x
        // 10, hitWidth 20, target 25..45 puts the right edge 30 inside with the left edge before.
        return x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight <= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth <= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight <= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight <= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight >= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth <= targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight >= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight >= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight <= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight <= targetY + targetHeight ? true
                : x > targetX && x < targetX + targetWidth && x + hitWidth < targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight <= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth >= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight >= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight >= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth >= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight <= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight >= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight >= targetY + targetHeight;
    }

    // Tests only the sprite's bottom 8 px against a 5 px strip at the top of the target.
    private static boolean overlapsFeet(Image sprite, Image target, int x, int y, int targetX, int targetY) {
        // Used for falling characters: the target is only the top 5 px of the obstacle, so landing
        // on it counts but brushing its side lower down does not.
        int spriteWidth = sprite.getWidth();
        int spriteHeight = sprite.getHeight();
        int targetWidth = target.getWidth();
        int hitWidth = spriteWidth - 5;
        // feetY is the top of the 8 px foot band. Example: a sprite drawn from y 70 with height 32
        // gives feetY 94 and a band 94..102. Against targetY 98, the band reaches into the strip
        // 98..103, matching the first clause.
        int feetY = y + spriteHeight - 8;
        // Same clause layout as overlaps, but the vertical relations compare the foot band with
        // the 5 px strip. The horizontal relations still use the trimmed width.
        return x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && feetY <= targetY && feetY + 8 >= targetY && feetY + 8 <= targetY + 5
                ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth <= targetX + targetWidth && feetY <= targetY && feetY + 8 >= targetY && feetY + 8 <= targetY + 5
                ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && feetY <= targetY && feetY + 8 >= targetY && feetY + 8 <= targetY + 5
                ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && feetY >= targetY && feetY <= targetY + 5 && feetY + 8 >= targetY + 5
                ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth <= targetX + targetWidth && feetY >= targetY && feetY <= targetY + 5 && feetY + 8 >= targetY + 5
                ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && feetY >= targetY && feetY <= targetY + 5 && feetY + 8 >= targetY + 5
                ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && feetY >= targetY && feetY <= targetY + 5 && feetY + 8 <= targetY + 5
                ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && feetY >= targetY && feetY <= targetY + 5 && feetY + 8 <= targetY + 5
                ? true
                : x > targetX && x < targetX + targetWidth && x + hitWidth < targetX + targetWidth && feetY >= targetY && feetY <= targetY + 5 && feetY + 8 <= targetY + 5
                ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth >= targetX + targetWidth && feetY <= targetY && feetY + 8 >= targetY && feetY + 8 >= targetY + 5
                ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && feetY <= targetY && feetY + 8 >= targetY && feetY + 8 >= targetY + 5
                ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth >= targetX + targetWidth && feetY <= targetY && feetY + 8 >= targetY && feetY + 8 <= targetY + 5
                ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && feetY <= targetY && feetY + 8 >= targetY && feetY + 8 >= targetY + 5
                ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && feetY <= targetY && feetY + 8 >= targetY && feetY + 8 >= targetY + 5;
    }

    /**
     * Clause for clause the same box test as overlaps. Only the shooter's body checks call it,
     * storing the results in hitLaneB0 to hitLaneB2.
     */
    private static boolean overlapsLower(Image sprite, Image target, int x, int y, int targetX, int targetY) {
        int spriteWidth = sprite.getWidth();
        int spriteHeight = sprite.getHeight();
        int targetWidth = target.getWidth();
        int targetHeight = target.getHeight();
        int hitWidth = spriteWidth - 5;
        return x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight <= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth <= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight <= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight <= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight >= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth <= targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight >= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight >= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight <= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight <= targetY + targetHeight ? true
                : x > targetX && x < targetX + targetWidth && x + hitWidth < targetX + targetWidth && y >= targetY && y <= targetY + targetHeight
                && y + spriteHeight <= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth >= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight >= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight >= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth >= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight <= targetY + targetHeight ? true
                : x <= targetX && x + hitWidth >= targetX && x + hitWidth <= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight >= targetY + targetHeight ? true
                : x >= targetX && x <= targetX + targetWidth && x + hitWidth >= targetX + targetWidth && y <= targetY && y + spriteHeight >= targetY
                && y + spriteHeight >= targetY + targetHeight;
    }

    /**
     * One call is one game step. While running, it updates every counter, moves the characters and
     * the obstacle, runs collisions and draws back to front: sky, buildings, road, characters,
     * obstacle, banners, then the top and bottom bars and the HUD. While paused it only draws the
     * PAUSED band, so no state moves.
     */
    public final void paint(Graphics graphics) {
        if (!this.paused) {
            // Example: at 1000 the next paint sets 0, and because 0 divides by 10 that paint also
            // advances gameCanvas.tick.
            this.tick = this.tick < 1000 ? this.tick + 1 : 0;
            if (this.tick % 10 == 0) {
                this.midlet.gameCanvas.tick++;
            }

            // Clears a fixed 250x250 area to black. That color also stays set for any sky row
            // whose computed color is rejected below.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 250, 250);
            // Only state 0 draws the game. Any other state leaves just the black clear and runs no
            // game logic, though tick above still advances.
            switch (this.state) {
                case 0:
                    // frame is advanced before anything reads it, so every remainder test in this
                    // frame sees the new value.
                    ++this.frame;
                    if (this.frame % 2 == 0) {
                        this.swayPosition += this.swayDirection;
                    }

                    // At 450 the direction becomes -1, and at 0 or below it becomes +1. resetGame
                    // sets swayDirection to 0, so the first frame at position 0 picks +1 here.
                    this.swayDirection = this.swayPosition >= 450 ? -1 : (this.swayPosition <= 0 ? 1 : this.swayDirection);

                    // Sky gradient: 155 one-pixel lines from y 22 to 176. Each row is a little
                    // redder, greener and bluer further down, and every row darkens as
                    // swayPosition grows.
                    for (int row = 0; row < 155; ++row) {
                        int red = 100 + row - this.swayPosition / 6;
                        int green = 170 + row / 3 - this.swayPosition / 3;
                        int blue = 225 + row / 5 - this.swayPosition / 2;
                        // A row changes color only when all three channels are strictly between 0
                        // and 255; otherwise it keeps the previous color. Example: at swayPosition
                        // 450, row 0 gives blue 225 + 0 - 225 = 0, so rows 0 to 4 keep the black
                        // set above, and row 5 (red 30, green 21, blue 1) is the first tinted row.
                        if (red > 0 && red < 255 && green > 0 && green < 255 && blue > 0 && blue < 255) {
                            graphics.setColor(red, green, blue);
                        }

                        graphics.drawLine(0, row + 22, this.width, row + 22);
                    }

                    // Anchor 17 is TOP|HCENTER, so the backdrop is centered with its top at y 22,
                    // just under the header bar.
                    graphics.drawImage(this.backgroundImage, this.width / 2, 22, 17);

                    // Each building is drawn twice, 847 px apart, with anchor 36 (BOTTOM|LEFT) on
                    // y 106. Example: at scrollX 847 the second copy sits where the first stood at
                    // scrollX 0, so the wrap to 0 shows no jump.
                    for (int building = 0; building < this.buildingX.length; ++building) {
                        graphics.drawImage(this.buildingFrames[building], this.buildingX[building] - this.scrollX, 106, 36);
                        graphics.drawImage(this.buildingFrames[building], this.buildingX[building] - this.scrollX + 847, 106, 36);
                    }

                    // Curb stripe from y 106 to 110, then road from the ground line at 110 to the
                    // bottom.
                    graphics.setColor(164, 164, 164);
                    graphics.fillRect(0, 106, this.width, 4);
                    graphics.setColor(102, 102, 102);
                    graphics.fillRect(0, 110, this.width, this.height - 110);
                    // The shared run cycle advances before any lane draws, so all three characters
                    // show the same step.
                    this.frameIndex = this.frameIndex < 8 ? this.frameIndex + 1 : 0;

                    // Per-lane step: first the floating +5, then the state machine that moves and
                    // draws the character. Lane state changes made here take effect before this
                    // frame's obstacle collision tests below.
                    for (int lane = 0; lane < this.laneState.length; ++lane) {
                        // The +5 rises 4 px per frame above the head, using frame 9's height for
                        // every lane, with anchor 33 (BOTTOM|HCENTER). On the frame laneTimer
                        // reaches 100 it is cleared after one last draw, 26 draws from 0.
                        // laneTimer is reset only by resetRound, so a second popup in the same
                        // round starts where the first stopped.
                        if (this.laneActive[lane] == 1) {
                            switch (lane) {
                                case 0:
                                    if (this.laneTimer[0] < 100) {
                                        this.laneTimer[0] += 4;
                                    } else {
                                        this.laneActive[0] = 0;
                                    }
                                    graphics.drawImage(this.points5, this.laneX[0],
                                            this.laneY[0] - this.playerFrames[9].getHeight() - this.laneTimer[0], 33);
                                    break;
                                case 1:
                                    if (this.laneTimer[1] < 100) {
                                        this.laneTimer[1] += 4;
                                    } else {
                                        this.laneActive[1] = 0;
                                    }
                                    graphics.drawImage(this.points5, this.laneX[1],
                                            this.laneY[1] - this.playerFrames[9].getHeight() - this.laneTimer[1], 33);
                                    break;
                                case 2:
                                    if (this.laneTimer[2] < 100) {
                                        this.laneTimer[2] += 4;
                                    } else {
                                        this.laneActive[2] = 0;
                                    }
                                    graphics.drawImage(this.points5, this.laneX[2],
                                            this.laneY[2] - this.playerFrames[9].getHeight() - this.laneTimer[2], 33);
                                    break;
                            }
                        }

                        // Obstacle collision tests further down act only on states 0, 1 and 2;
                        // food tests ignore the state. So a character that is bouncing, knocked
                        // back or returning is not hit again by the obstacle.
                        switch (this.laneState[lane]) {
                            case 0:
                                switch (lane) {
                                    case 0:
                                        // While running, each character carries its jump key's
                                        // digit at y 60; lane 0 shows keyImages[0].
                                        graphics.drawImage(this.keyImages[0], this.laneX[0], 60, 33);
                                        break;
                                    case 1:
                                        graphics.drawImage(this.keyImages[1], this.laneX[1], 60, 33);
                                        break;
                                    case 2:
                                        graphics.drawImage(this.keyImages[2], this.laneX[2], 60, 33);
                                        break;
                                }

                                // 0 means no blink. After a knockback the lane returns with
                                // laneAnimTimer 1 and counts to 10, drawing only on even frames,
                                // so it flickers for nine frames.
                                if (this.laneAnimTimer[lane] == 0) {
                                    switch (lane) {
                                        case 0:
                                            graphics.drawImage(this.playerFrames[this.frameIndex], this.laneX[0], this.laneY[0], 33);
                                            break;
                                        case 1:
                                            graphics.drawImage(this.smileFrames[this.frameIndex], this.laneX[1], this.laneY[1], 33);
                                            break;
                                        case 2:
                                            graphics.drawImage(this.girlFrames[this.frameIndex], this.laneX[2], this.laneY[2], 33);
                                            break;
                                    }
                                } else {
                                    ++this.laneAnimTimer[lane];
                                    if (this.laneAnimTimer[lane] == 10) {
                                        // The end of the blink also re-arms laneFlag, so the next
                                        // knockback costs health again.
                                        this.laneFlag[lane] = 0;
                                        this.laneAnimTimer[lane] = 0;
                                    }

                                    if (this.frame % 2 == 0) {
                                        switch (lane) {
                                            case 0:
                                                graphics.drawImage(this.playerFrames[this.frameIndex], this.laneX[0], this.laneY[0], 33);
                                                break;
                                            case 1:
                                                graphics.drawImage(this.smileFrames[this.frameIndex], this.laneX[1], this.laneY[1], 33);
                                                break;
                                            case 2:
                                                graphics.drawImage(this.girlFrames[this.frameIndex], this.laneX[2], this.laneY[2], 33);
                                                break;
                                        }
                                    }
                                }
                                break;
                            case 1:
                                switch (lane) {
                                    case 0:
                                        // Leaving the ground clears this lane's feet-hit result,
                                        // so a stale true does not carry into the next fall.
                                        this.hitLaneA0 = false;
                                        break;
                                    case 1:
                                        this.hitLaneA1 = false;
                                        break;
                                    case 2:
                                        this.hitLaneA2 = false;
                                        break;
                                }

                                // Rises 6 px per frame. From 110 it passes 104, 98 and on down to
                                // 32 and 26, and the frame after 26 pins it at 30 and starts the
                                // fall: about 15 frames up.
                                if (this.laneY[lane] > 30) {
                                    this.laneY[lane] -= 6;
                                } else {
                                    this.laneY[lane] = 30;
                                    this.laneState[lane] = 2;
                                    // Reaching the top also ends any blink and re-arms laneFlag.
                                    this.laneFlag[lane] = 0;
                                    this.laneAnimTimer[lane] = 0;
                                }

                                // Rising uses pose 9 but keeps the blink rule of the running
                                // state, so a jump during the flicker after a knockback still
                                // flickers.
                                if (this.laneAnimTimer[lane] == 0) {
                                    switch (lane) {
                                        case 0:
                                            graphics.drawImage(this.playerFrames[9], this.laneX[0], this.laneY[0], 33);
                                            break;
                                        case 1:
                                            graphics.drawImage(this.smileFrames[9], this.laneX[1], this.laneY[1], 33);
                                            break;
                                        case 2:
                                            graphics.drawImage(this.girlFrames[9], this.laneX[2], this.laneY[2], 33);
                                            break;
                                    }
                                } else {
                                    ++this.laneAnimTimer[lane];
                                    if (this.laneAnimTimer[lane] == 10) {
                                        this.laneFlag[lane] = 0;
                                        this.laneAnimTimer[lane] = 0;
                                    }

                                    if (this.frame % 2 == 0) {
                                        switch (lane) {
                                            case 0:
                                                graphics.drawImage(this.playerFrames[9], this.laneX[0], this.laneY[0], 33);
                                                break;
                                            case 1:
                                                graphics.drawImage(this.smileFrames[9], this.laneX[1], this.laneY[1], 33);
                                                break;
                                            case 2:
                                                graphics.drawImage(this.girlFrames[9], this.laneX[2], this.laneY[2], 33);
                                                break;
                                        }
                                    }
                                }
                                break;
                            // Falls in two steps. First any bounce height drains 3 px per frame,
                            // and only once laneRise is 0 does laneY drop. From 30 it steps 33, 36
                            // and on to 105 and 108, then snaps to 110 and runs again.
                            case 2:
                                if (this.laneRise[lane] > 0) {
                                    this.laneRise[lane] -= 3;
                                } else if (this.laneY[lane] < 107) {
                                    this.laneY[lane] += 3;
                                } else {
                                    this.laneY[lane] = 110;
                                    this.laneState[lane] = 0;
                                }

                                // Drawn laneRise px above laneY. The obstacle tests below use
                                // laneY alone, so the feet still test at the height where the
                                // bounce began.
                                switch (lane) {
                                    case 0:
                                        graphics.drawImage(this.playerFrames[9], this.laneX[0], this.laneY[0] - this.laneRise[0], 33);
                                        break;
                                    case 1:
                                        graphics.drawImage(this.smileFrames[9], this.laneX[1], this.laneY[1] - this.laneRise[1], 33);
                                        break;
                                    case 2:
                                        graphics.drawImage(this.girlFrames[9], this.laneX[2], this.laneY[2] - this.laneRise[2], 33);
                                        break;
                                }
                                break;
                            // Bounce after a stomp. laneY stays put while laneRise climbs 3 px per
                            // frame to 30, ten steps from 0. Then laneHit is cleared and the fall
                            // state drains the height again.
                            case 3:
                                switch (lane) {
                                    case 0:
                                        this.hitLaneA0 = false;
                                        break;
                                    case 1:
                                        this.hitLaneA1 = false;
                                        break;
                                    case 2:
                                        this.hitLaneA2 = false;
                                        break;
                                }

                                if (this.laneRise[lane] < 30) {
                                    this.laneRise[lane] += 3;
                                } else {
                                    this.laneRise[lane] = 30;
                                    // Clearing laneHit here lets the next landing on the same
                                    // obstacle score another +5.
                                    this.laneHit[lane] = 0;
                                    this.laneState[lane] = 2;
                                }

                                switch (lane) {
                                    case 0:
                                        graphics.drawImage(this.playerFrames[9], this.laneX[0], this.laneY[0] - this.laneRise[0], 33);
                                        break;
                                    case 1:
                                        graphics.drawImage(this.smileFrames[9], this.laneX[1], this.laneY[1] - this.laneRise[1], 33);
                                        break;
                                    case 2:
                                        graphics.drawImage(this.girlFrames[9], this.laneX[2], this.laneY[2] - this.laneRise[2], 33);
                                        break;
                                }
                                break;
                            // Knockback: the lane drifts left 10 px per frame, sinks 6 px per
                            // frame to the ground and is drawn only on even frames. Collision
                            // tests skip this state.
                            case 9:
                                switch (lane) {
                                    case 0:
                                        // Clears the body-hit result that put the lane here, so
                                        // stomp tests guarded by !hitLaneN can count again later.
                                        this.hitLane0 = false;
                                        break;
                                    case 1:
                                        this.hitLane1 = false;
                                        break;
                                    case 2:
                                        this.hitLane2 = false;
                                        break;
                                }

                                // Drawn at laneX minus laneOffset before this frame's move, so the
                                // image lags the offset by one frame.
                                if (this.frame % 2 == 0) {
                                    switch (lane) {
                                        case 0:
                                            graphics.drawImage(this.playerFrames[9], this.laneX[0] - this.laneOffset[0], this.laneY[0], 33);
                                            break;
                                        case 1:
                                            graphics.drawImage(this.smileFrames[9], this.laneX[1] - this.laneOffset[1], this.laneY[1], 33);
                                            break;
                                        case 2:
                                            graphics.drawImage(this.girlFrames[9], this.laneX[2] - this.laneOffset[2], this.laneY[2], 33);
                                            break;
                                    }
                                }

                                // Damage is added once, on the first frame (laneFlag goes from 0
                                // to 1): 5 points, a tenth of the 50-point bar.
                                if (this.laneOffset[lane] < 80) {
                                    if (this.laneFlag[lane] == 0) {
                                        this.damage += 5;
                                        ++this.laneFlag[lane];
                                    }

                                    this.laneOffset[lane] += 10;
                                } else {
                                    // At 80 the offset wraps to 0. If the character is still above
                                    // ground when the offset reaches 80, the drift starts over
                                    // until both exit conditions hold on the same frame.
                                    this.laneOffset[lane] = 0;
                                }

                                // Heights left by a fall are not multiples of 6 from 110, so a
                                // step can pass 110. For example 105 becomes 111, and the next
                                // frame sets 110.
                                this.laneY[lane] = this.laneY[lane] < 110 ? this.laneY[lane] + 6 : 110;
                                // From the ground this takes eight frames: offset 10, 20 and so on
                                // to 80, and on the eighth the lane turns to returning.
                                if (this.laneOffset[lane] >= 80 && this.laneY[lane] == 110) {
                                    this.laneState[lane] = 10;
                                }
                                break;
                            // Returning: the offset shrinks 10 px per frame, the run cycle is
                            // drawn only on even frames, and when the offset is 0 the lane runs
                            // again with a blink started.
                            case 10:
                                if (this.frame % 2 == 0) {
                                    switch (lane) {
                                        case 0:
                                            graphics.drawImage(this.playerFrames[this.frameIndex], this.laneX[0] - this.laneOffset[0], this.laneY[0], 33);
                                            break;
                                        case 1:
                                            graphics.drawImage(this.smileFrames[this.frameIndex], this.laneX[1] - this.laneOffset[1], this.laneY[1], 33);
                                            break;
                                        case 2:
                                            graphics.drawImage(this.girlFrames[this.frameIndex], this.laneX[2] - this.laneOffset[2], this.laneY[2], 33);
                                            break;
                                    }
                                }

                                if (this.laneOffset[lane] > 0) {
                                    this.laneOffset[lane] -= 10;
                                } else {
                                    // Starting the blink at 1 rather than 0 is what turns on the
                                    // flicker in state 0.
                                    this.laneAnimTimer[lane] = 1;
                                    this.laneState[lane] = 0;
                                }
                                break;
                        }
                    }

                    // Phase 0 runs obstacles and the level banner, 1 shows the bonus banner, and 2
                    // runs the food round. Only one branch runs per frame.
                    switch (this.phase) {
                        case 0:
                            // actionCountdown picks the obstacle. Each kind slides binX left, and
                            // once binX passes -(width/3) it resets the round and picks a new kind
                            // at random.
                            switch (this.actionCountdown) {
                                case 0:
                                    // Only a 0 left by resetGame waits, here for scrollX to be 0.
                                    // Every obstacle exit sets the next kind directly.
                                    if (this.scrollX == 0) {
                                        // nextInt() % 12 lies in -11..11, and Math.abs maps it to
                                        // 0..11, so the kind is 1..12. Example: nextInt() = -25
                                        // gives -1, abs 1, kind 2, the dog.
                                        this.actionCountdown = 1 + Math.abs(this.random.nextInt() % 12);
                                    }
                                    break;
                                case 1:
                                    // The bin moves 1 px per frame, half the speed of the other
                                    // kinds.
                                    if (this.binX >= -(this.width / 3)) {
                                        --this.binX;
                                    } else {
                                        // The bin's exit calls resetRound without adding to
                                        // levelProgress, so bins do not count toward the next
                                        // level.
                                        this.resetRound();
                                        this.actionCountdown = 1 + Math.abs(this.random.nextInt() % 12);
                                    }

                                    // subState is read inside this per-lane loop, so a change made
                                    // while testing lane 0 affects lanes 1 and 2 in the same
                                    // frame. The smoke can therefore go from the first hit to its
                                    // second puff within one frame.
                                    for (int lane = 0; lane < this.laneState.length; ++lane) {
                                        switch (this.subState) {
                                            case 0:
                                                // Drawn once per lane pass, so three times per frame
                                                // at the same spot, with anchor 20 (TOP|LEFT); binX
                                                // and binY are its top-left corner.
                                                graphics.drawImage(this.binImage, this.binX, this.binY, 20);
                                                switch (this.laneState[lane]) {
                                                    case 0:
                                                        switch (lane) {
                                                            case 0:
                                                                // Converts the character's bottom-center anchor to a
                                                                // top-left box: x minus half the frame width, y
                                                                // minus the frame height. Running uses the current
                                                                // run frame; rising uses frame 9.
                                                                this.hitLane0 = overlaps(this.playerFrames[this.frameIndex], this.binImage,
                                                                        this.laneX[0] - this.playerFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[0] - this.playerFrames[this.frameIndex].getHeight(), this.binX, this.binY);
                                                                if (this.hitLane0) {
                                                                    // Touching the bin while running or rising starts a
                                                                    // knockback, which costs health on the next lane
                                                                    // update.
                                                                    this.laneState[0] = 9;
                                                                }
                                                                break;
                                                            case 1:
                                                                this.hitLane1 = overlaps(this.smileFrames[this.frameIndex], this.binImage,
                                                                        this.laneX[1] - this.smileFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[1] - this.smileFrames[this.frameIndex].getHeight(), this.binX, this.binY);
                                                                if (this.hitLane1) {
                                                                    this.laneState[1] = 9;
                                                                }
                                                                break;
                                                            case 2:
                                                                this.hitLane2 = overlaps(this.girlFrames[this.frameIndex], this.binImage,
                                                                        this.laneX[2] - this.girlFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[2] - this.girlFrames[this.frameIndex].getHeight(), this.binX, this.binY);
                                                                if (this.hitLane2) {
                                                                    this.laneState[2] = 9;
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                    case 1:
                                                        switch (lane) {
                                                            case 0:
                                                                this.hitLane0 = overlaps(this.playerFrames[9], this.binImage,
                                                                        this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                        this.laneY[0] - this.playerFrames[9].getHeight(), this.binX, this.binY);
                                                                if (this.hitLane0) {
                                                                    this.laneState[0] = 9;
                                                                }
                                                                break;
                                                            case 1:
                                                                this.hitLane1 = overlaps(this.smileFrames[9], this.binImage,
                                                                        this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                        this.laneY[1] - this.smileFrames[9].getHeight(), this.binX, this.binY);
                                                                if (this.hitLane1) {
                                                                    this.laneState[1] = 9;
                                                                }
                                                                break;
                                                            case 2:
                                                                this.hitLane2 = overlaps(this.girlFrames[9], this.binImage,
                                                                        this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                        this.laneY[2] - this.girlFrames[9].getHeight(), this.binX, this.binY);
                                                                if (this.hitLane2) {
                                                                    this.laneState[2] = 9;
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                    // Falling lanes test their feet against the bin's
                                                    // top instead. A landing bounces the character and,
                                                    // once per landing, scores +5 and counts a hit.
                                                    case 2:
                                                        switch (lane) {
                                                            case 0:
                                                                // Feet are tested at laneY, ignoring laneRise, so a
                                                                // lane still draining a bounce over the bin can land
                                                                // on it again once laneHit has been cleared.
                                                                this.hitLaneA0 = overlapsFeet(this.playerFrames[9], this.binImage,
                                                                        this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                        this.laneY[0] - this.playerFrames[9].getHeight(), this.binX, this.binY);
                                                                if (this.hitLaneA0) {
                                                                    this.laneState[0] = 3;
                                                                    if (this.laneHit[0] == 0) {
                                                                        this.laneActive[0] = 1;
                                                                        this.score += 5;
                                                                        ++this.hitCount;
                                                                        ++this.laneHit[0];
                                                                    }
                                                                }
                                                                break;
                                                            case 1:
                                                                this.hitLaneA1 = overlapsFeet(this.smileFrames[9], this.binImage,
                                                                        this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                        this.laneY[1] - this.smileFrames[9].getHeight(), this.binX, this.binY);
                                                                if (this.hitLaneA1) {
                                                                    this.laneState[1] = 3;
                                                                    if (this.laneHit[1] == 0) {
                                                                        this.laneActive[1] = 1;
                                                                        this.score += 5;
                                                                        ++this.hitCount;
                                                                        ++this.laneHit[1];
                                                                    }
                                                                }
                                                                break;
                                                            case 2:
                                                                this.hitLaneA2 = overlapsFeet(this.girlFrames[9], this.binImage,
                                                                        this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                        this.laneY[2] - this.girlFrames[9].getHeight(), this.binX, this.binY);
                                                                if (this.hitLaneA2) {
                                                                    this.laneState[2] = 3;
                                                                    if (this.laneHit[2] == 0) {
                                                                        this.laneActive[2] = 1;
                                                                        this.score += 5;
                                                                        ++this.hitCount;
                                                                        ++this.laneHit[2];
                                                                    }
                                                                }
                                                                break;
                                                        }

                                                        // One stomp is enough for the bin, so the smoke
                                                        // starts.
                                                        if (this.hitCount == 1) {
                                                            this.subState = 1;
                                                            this.subPhase = 0;
                                                        }
                                                        break;
                                                }
                                                break;
                                            // Smoke: subPhase 0 draws the first puff. The next
                                            // pass draws the second puff, adds the bin's 10
                                            // points, starts the float-up digits and marks the bin
                                            // gone (subState 2), which stops its drawing and
                                            // collisions.
                                            case 1:
                                                switch (this.subPhase) {
                                                    case 0:
                                                        graphics.drawImage(this.smokeImages[0], this.binX, this.binY, 20);
                                                        this.subPhase = 1;
                                                        break;
                                                    case 1:
                                                        graphics.drawImage(this.smokeImages[1], this.binX, this.binY, 20);
                                                        this.flashActive = 1;
                                                        this.score += 10;
                                                        this.subState = 2;
                                                        break;
                                                }
                                                break;
                                        }
                                    }

                                    // Float-up award digits over the defeated obstacle. They rise
                                    // 4 px per frame to 100 from binY, one digit either side of
                                    // the smoke's right edge, and follow binX as it keeps sliding.
                                    if (this.flashActive == 1) {
                                        if (this.flashTimer < 100) {
                                            this.flashTimer += 4;
                                        } else {
                                            this.flashActive = 0;
                                        }
                                        // 1 and 0 digits, matching the 10 added for the bin.
                                        graphics.drawImage(this.points1, this.binX + this.smokeImages[1].getWidth() - 4, this.binY - this.flashTimer, 33);
                                        graphics.drawImage(this.points0, this.binX + this.smokeImages[1].getWidth() + 4, this.binY - this.flashTimer, 33);
                                    }
                                    break;
                                // Dog: slides 2 px per frame, and its exit counts toward
                                // levelProgress.
                                case 2:
                                case 3:
                                    if (this.binX >= -(this.width / 3)) {
                                        this.binX -= 2;
                                    } else {
                                        // levelProgress is incremented before resetRound;
                                        // resetRound does not touch it.
                                        ++this.levelProgress;
                                        this.resetRound();
                                        this.actionCountdown = 1 + Math.abs(this.random.nextInt() % 12);
                                    }

                                    for (int lane = 0; lane < this.laneState.length; ++lane) {
                                        switch (this.subState) {
                                            case 0:
                                                // The pose alternates by frame remainder: dogImageB
                                                // on frames that divide by 14 or 15, drawn 2 px
                                                // lower than pose A.
                                                if (this.frame % 14 != 0 && this.frame % 15 != 0) {
                                                    graphics.drawImage(this.dogImageA, this.binX, this.laneYLevels[0] - 2, 20);
                                                } else {
                                                    graphics.drawImage(this.dogImageB, this.binX, this.laneYLevels[0], 20);
                                                }

                                                switch (this.laneState[lane]) {
                                                    case 0:
                                                        switch (lane) {
                                                            case 0:
                                                                // Every dog test uses dogImageA's size at
                                                                // laneYLevels[0], whichever pose is drawn.
                                                                this.hitLane0 = overlaps(this.playerFrames[this.frameIndex], this.dogImageA,
                                                                        this.laneX[0] - this.playerFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[0] - this.playerFrames[this.frameIndex].getHeight(), this.binX,
                                                                        this.laneYLevels[0]);
                                                                if (this.hitLane0) {
                                                                    this.laneState[0] = 9;
                                                                }
                                                                break;
                                                            case 1:
                                                                this.hitLane1 = overlaps(this.smileFrames[this.frameIndex], this.dogImageA,
                                                                        this.laneX[1] - this.smileFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[1] - this.smileFrames[this.frameIndex].getHeight(), this.binX,
                                                                        this.laneYLevels[0]);
                                                                if (this.hitLane1) {
                                                                    this.laneState[1] = 9;
                                                                }
                                                                break;
                                                            case 2:
                                                                this.hitLane2 = overlaps(this.girlFrames[this.frameIndex], this.dogImageA,
                                                                        this.laneX[2] - this.girlFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[2] - this.girlFrames[this.frameIndex].getHeight(), this.binX,
                                                                        this.laneYLevels[0]);
                                                                if (this.hitLane2) {
                                                                    this.laneState[2] = 9;
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                    case 1:
                                                        switch (lane) {
                                                            case 0:
                                                                this.hitLane0 = overlaps(this.playerFrames[9], this.dogImageA,
                                                                        this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                        this.laneY[0] - this.playerFrames[9].getHeight(), this.binX, this.laneYLevels[0]);
                                                                if (this.hitLane0) {
                                                                    this.laneState[0] = 9;
                                                                }
                                                                break;
                                                            case 1:
                                                                this.hitLane1 = overlaps(this.smileFrames[9], this.dogImageA,
                                                                        this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                        this.laneY[1] - this.smileFrames[9].getHeight(), this.binX, this.laneYLevels[0]);
                                                                if (this.hitLane1) {
                                                                    this.laneState[1] = 9;
                                                                }
                                                                break;
                                                            case 2:
                                                                this.hitLane2 = overlaps(this.girlFrames[9], this.dogImageA,
                                                                        this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                        this.laneY[2] - this.girlFrames[9].getHeight(), this.binX, this.laneYLevels[0]);
                                                                if (this.hitLane2) {
                                                                    this.laneState[2] = 9;
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                    case 2:
                                                        switch (lane) {
                                                            case 0:
                                                                this.hitLaneA0 = overlapsFeet(this.playerFrames[9], this.dogImageA,
                                                                        this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                        this.laneY[0] - this.playerFrames[9].getHeight(), this.binX, this.laneYLevels[0]);
                                                                if (this.hitLaneA0) {
                                                                    this.laneState[0] = 3;
                                                                    if (this.laneHit[0] == 0) {
                                                                        this.laneActive[0] = 1;
                                                                        this.score += 5;
                                                                        ++this.hitCount;
                                                                        ++this.laneHit[0];
                                                                    }
                                                                }
                                                                break;
                                                            case 1:
                                                                this.hitLaneA1 = overlapsFeet(this.smileFrames[9], this.dogImageA,
                                                                        this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                        this.laneY[1] - this.smileFrames[9].getHeight(), this.binX, this.laneYLevels[0]);
                                                                if (this.hitLaneA1) {
                                                                    this.laneState[1] = 3;
                                                                    if (this.laneHit[1] == 0) {
                                                                        this.laneActive[1] = 1;
                                                                        this.score += 5;
                                                                        ++this.hitCount;
                                                                        ++this.laneHit[1];
                                                                    }
                                                                }
                                                                break;
                                                            case 2:
                                                                this.hitLaneA2 = overlapsFeet(this.girlFrames[9], this.dogImageA,
                                                                        this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                        this.laneY[2] - this.girlFrames[9].getHeight(), this.binX, this.laneYLevels[0]);
                                                                if (this.hitLaneA2) {
                                                                    this.laneState[2] = 3;
                                                                    if (this.laneHit[2] == 0) {
                                                                        this.laneActive[2] = 1;
                                                                        this.score += 5;
                                                                        ++this.hitCount;
                                                                        ++this.laneHit[2];
                                                                    }
                                                                }
                                                                break;
                                                        }

                                                        // As with the bin, a single stomp defeats the dog.
                                                        if (this.hitCount == 1) {
                                                            this.subState = 1;
                                                            this.subPhase = 0;
                                                        }
                                                        break;
                                                }
                                                break;
                                            case 1:
                                                switch (this.subPhase) {
                                                    case 0:
                                                        graphics.drawImage(this.smokeImages[0], this.binX, this.laneYLevels[0], 20);
                                                        this.subPhase = 1;
                                                        break;
                                                    case 1:
                                                        graphics.drawImage(this.smokeImages[1], this.binX, this.laneYLevels[0], 20);
                                                        this.flashActive = 1;
                                                        // A defeated dog is worth 15.
                                                        this.score += 15;
                                                        this.subState = 2;
                                                        break;
                                                }
                                                break;
                                        }
                                    }

                                    if (this.flashActive == 1) {
                                        if (this.flashTimer < 100) {
                                            this.flashTimer += 4;
                                        } else {
                                            this.flashActive = 0;
                                        }
                                        // 1 and 5 digits for the 15.
                                        graphics.drawImage(this.points1, this.binX + this.smokeImages[1].getWidth() - 4, this.laneYLevels[0] - this.flashTimer, 33);
                                        graphics.drawImage(this.points5, this.binX + this.smokeImages[1].getWidth() + 4, this.laneYLevels[0] - this.flashTimer, 33);
                                    }
                                    break;
                                // Body-A enemy: a head with two poses above a body and legs.
                                // Running or rising into the head knocks back, landing on it
                                // scores, and three scoring landings defeat it.
                                case 4:
                                case 5:
                                case 6:
                                    if (this.binX >= -(this.width / 3)) {
                                        this.binX -= 2;
                                    } else {
                                        ++this.levelProgress;
                                        this.resetRound();
                                        this.actionCountdown = 1 + Math.abs(this.random.nextInt() % 12);
                                    }

                                    // Here the subState switch sits outside the lane loop, so the
                                    // smoke starts only on the frame after the third hit.
                                    switch (this.subState) {
                                        case 0:
                                            for (int lane = 0; lane < this.laneState.length; ++lane) {
                                                // Every third frame the head switches to pose B,
                                                // drawn 3 px right and 4 px higher than pose A. Both
                                                // head positions move down with enemyDrop.
                                                if (this.frame % 3 == 0) {
                                                    graphics.drawImage(this.enemyHeadB, this.binX - 7, this.enemyDrop + 76, 20);
                                                    switch (this.laneState[lane]) {
                                                        case 0:
                                                            switch (lane) {
                                                                case 0:
                                                                    // The head test uses the head image drawn in this
                                                                    // pass, at its drawn position.
                                                                    this.hitLane0 = overlaps(this.playerFrames[this.frameIndex], this.enemyHeadB,
                                                                            this.laneX[0] - this.playerFrames[this.frameIndex].getWidth() / 2,
                                                                            this.laneY[0] - this.playerFrames[this.frameIndex].getHeight(),
                                                                            this.binX - 7, this.enemyDrop + 76);
                                                                    if (this.hitLane0) {
                                                                        this.laneState[0] = 9;
                                                                    }
                                                                    break;
                                                                case 1:
                                                                    this.hitLane1 = overlaps(this.smileFrames[this.frameIndex], this.enemyHeadB,
                                                                            this.laneX[1] - this.smileFrames[this.frameIndex].getWidth() / 2,
                                                                            this.laneY[1] - this.smileFrames[this.frameIndex].getHeight(),
                                                                            this.binX - 7, this.enemyDrop + 76);
                                                                    if (this.hitLane1) {
                                                                        this.laneState[1] = 9;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    this.hitLane2 = overlaps(this.girlFrames[this.frameIndex], this.enemyHeadB,
                                                                            this.laneX[2] - this.girlFrames[this.frameIndex].getWidth() / 2,
                                                                            this.laneY[2] - this.girlFrames[this.frameIndex].getHeight(),
                                                                            this.binX - 7, this.enemyDrop + 76);
                                                                    if (this.hitLane2) {
                                                                        this.laneState[2] = 9;
                                                                    }
                                                                    break;
                                                            }
                                                            break;
                                                        case 1:
                                                            switch (lane) {
                                                                case 0:
                                                                    this.hitLane0 = overlaps(this.playerFrames[9], this.enemyHeadB,
                                                                            this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                            this.laneY[0] - this.playerFrames[9].getHeight(),
                                                                            this.binX - 7, this.enemyDrop + 76);
                                                                    if (this.hitLane0) {
                                                                        this.laneState[0] = 9;
                                                                    }
                                                                    break;
                                                                case 1:
                                                                    this.hitLane1 = overlaps(this.smileFrames[9], this.enemyHeadB,
                                                                            this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                            this.laneY[1] - this.smileFrames[9].getHeight(),
                                                                            this.binX - 7, this.enemyDrop + 76);
                                                                    if (this.hitLane1) {
                                                                        this.laneState[1] = 9;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    this.hitLane2 = overlaps(this.girlFrames[9], this.enemyHeadB,
                                                                            this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                            this.laneY[2] - this.girlFrames[9].getHeight(),
                                                                            this.binX - 7, this.enemyDrop + 76);
                                                                    if (this.hitLane2) {
                                                                        this.laneState[2] = 9;
                                                                    }
                                                                    break;
                                                            }
                                                            break;
                                                    }
                                                } else {
                                                    // Pose A is drawn on the other two frames of every
                                                    // three, 10 px left of the body.
                                                    graphics.drawImage(this.enemyHeadA, this.binX - 10, this.enemyDrop + 80, 20);
                                                    switch (this.laneState[lane]) {
                                                        case 0:
                                                            switch (lane) {
                                                                case 0:
                                                                    this.hitLane0 = overlaps(this.playerFrames[this.frameIndex], this.enemyHeadA,
                                                                            this.laneX[0] - this.playerFrames[this.frameIndex].getWidth() / 2,
                                                                            this.laneY[0] - this.playerFrames[this.frameIndex].getHeight(),
                                                                            this.binX - 10, this.enemyDrop + 80);
                                                                    if (this.hitLane0) {
                                                                        this.laneState[0] = 9;
                                                                    }
                                                                    break;
                                                                case 1:
                                                                    this.hitLane1 = overlaps(this.smileFrames[this.frameIndex], this.enemyHeadA,
                                                                            this.laneX[1] - this.smileFrames[this.frameIndex].getWidth() / 2,
                                                                            this.laneY[1] - this.smileFrames[this.frameIndex].getHeight(),
                                                                            this.binX - 10, this.enemyDrop + 80);
                                                                    if (this.hitLane1) {
                                                                        this.laneState[1] = 9;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    this.hitLane2 = overlaps(this.girlFrames[this.frameIndex], this.enemyHeadA,
                                                                            this.laneX[2] - this.girlFrames[this.frameIndex].getWidth() / 2,
                                                                            this.laneY[2] - this.girlFrames[this.frameIndex].getHeight(),
                                                                            this.binX - 10, this.enemyDrop + 80);
                                                                    if (this.hitLane2) {
                                                                        this.laneState[2] = 9;
                                                                    }
                                                                    break;
                                                            }
                                                            break;
                                                        case 1:
                                                            switch (lane) {
                                                                case 0:
                                                                    this.hitLane0 = overlaps(this.playerFrames[9], this.enemyHeadA,
                                                                            this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                            this.laneY[0] - this.playerFrames[9].getHeight(),
                                                                            this.binX - 10, this.enemyDrop + 80);
                                                                    if (this.hitLane0) {
                                                                        this.laneState[0] = 9;
                                                                    }
                                                                    break;
                                                                case 1:
                                                                    this.hitLane1 = overlaps(this.smileFrames[9], this.enemyHeadA,
                                                                            this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                            this.laneY[1] - this.smileFrames[9].getHeight(),
                                                                            this.binX - 10, this.enemyDrop + 80);
                                                                    if (this.hitLane1) {
                                                                        this.laneState[1] = 9;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    this.hitLane2 = overlaps(this.girlFrames[9], this.enemyHeadA,
                                                                            this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                            this.laneY[2] - this.girlFrames[9].getHeight(),
                                                                            this.binX - 10, this.enemyDrop + 80);
                                                                    if (this.hitLane2) {
                                                                        this.laneState[2] = 9;
                                                                    }
                                                                    break;
                                                            }
                                                            break;
                                                    }
                                                }

                                                // The legs stay at a fixed height while the body
                                                // moves down by enemyDrop, so stomps visibly squash
                                                // the enemy.
                                                graphics.drawImage(this.enemyLegA, this.binX, this.laneYLevels[1] + this.enemyBodyA.getHeight(), 20);
                                                graphics.drawImage(this.enemyBodyA, this.binX, this.laneYLevels[1] + this.enemyDrop, 20);
                                                if (this.laneState[lane] == 2) {
                                                    switch (lane) {
                                                        case 0:
                                                            // Falling feet are tested against the area
                                                            // enemyHeadA covers when placed at the body's
                                                            // top-left (binX, laneYLevels[1] + enemyDrop).
                                                            this.hitLaneA0 = overlapsFeet(this.playerFrames[9], this.enemyHeadA,
                                                                    this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                    this.laneY[0] - this.playerFrames[9].getHeight(), this.binX,
                                                                    this.laneYLevels[1] + this.enemyDrop);
                                                            // A landing counts only while hitLane0 is false. The
                                                            // head test sets that flag, and knockback clears it.
                                                            if (this.hitLaneA0 && !this.hitLane0) {
                                                                this.laneState[0] = 3;
                                                                if (this.laneHit[0] == 0) {
                                                                    this.laneActive[0] = 1;
                                                                    this.score += 5;
                                                                    ++this.hitCount;
                                                                    ++this.laneHit[0];
                                                                }
                                                                // Each landing frame pushes the enemy 1 px lower,
                                                                // including frames that score nothing because
                                                                // laneHit is set.
                                                                ++this.enemyDrop;
                                                            }
                                                            break;
                                                        case 1:
                                                            this.hitLaneA1 = overlapsFeet(this.smileFrames[9], this.enemyHeadA,
                                                                    this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                    this.laneY[1] - this.smileFrames[9].getHeight(), this.binX,
                                                                    this.laneYLevels[1] + this.enemyDrop);
                                                            if (this.hitLaneA1 && !this.hitLane1) {
                                                                this.laneState[1] = 3;
                                                                if (this.laneHit[1] == 0) {
                                                                    this.laneActive[1] = 1;
                                                                    this.score += 5;
                                                                    ++this.hitCount;
                                                                    ++this.laneHit[1];
                                                                }
                                                                ++this.enemyDrop;
                                                            }
                                                            break;
                                                        case 2:
                                                            this.hitLaneA2 = overlapsFeet(this.girlFrames[9], this.enemyHeadA,
                                                                    this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                    this.laneY[2] - this.girlFrames[9].getHeight(), this.binX,
                                                                    this.laneYLevels[1] + this.enemyDrop);
                                                            if (this.hitLaneA2 && !this.hitLane2) {
                                                                this.laneState[2] = 3;
                                                                if (this.laneHit[2] == 0) {
                                                                    this.laneActive[2] = 1;
                                                                    this.score += 5;
                                                                    ++this.hitCount;
                                                                    ++this.laneHit[2];
                                                                }
                                                                ++this.enemyDrop;
                                                            }
                                                            break;
                                                    }
                                                }

                                                // Recovery runs inside the lane loop, so on a frame
                                                // that divides by 5 the enemy rises by up to 3 px,
                                                // one per lane pass.
                                                if (this.frame % 5 == 0 && this.enemyDrop > 0) {
                                                    --this.enemyDrop;
                                                }
                                            }

                                            // Three scoring landings in total, from any lanes,
                                            // defeat the enemy.
                                            if (this.hitCount == 3) {
                                                this.subState = 1;
                                                this.subPhase = 0;
                                            }
                                            break;
                                        case 1:
                                            switch (this.subPhase) {
                                                case 0:
                                                    graphics.drawImage(this.smokeImages[0], this.binX, this.laneYLevels[1], 20);
                                                    this.subPhase = 1;
                                                    break;
                                                case 1:
                                                    graphics.drawImage(this.smokeImages[1], this.binX, this.laneYLevels[1], 20);
                                                    this.flashActive = 1;
                                                    // A defeated body-A enemy is worth 30.
                                                    this.score += 30;
                                                    this.subState = 2;
                                                    break;
                                            }
                                            break;
                                    }

                                    if (this.flashActive == 1) {
                                        if (this.flashTimer < 100) {
                                            this.flashTimer += 4;
                                        } else {
                                            this.flashActive = 0;
                                        }
                                        // 3 and 0 digits for the 30.
                                        graphics.drawImage(this.points3, this.binX + this.smokeImages[1].getWidth() - 4, this.laneYLevels[1] - this.flashTimer, 33);
                                        graphics.drawImage(this.points0, this.binX + this.smokeImages[1].getWidth() + 4, this.laneYLevels[1] - this.flashTimer, 33);
                                    }
                                    break;
                                // Basketball enemy: holds a ball in front of its head. Touching
                                // the ball knocks back, and landing on the body scores. Once on
                                // screen it throws once, sending a ball along a fixed y of 79.
                                case 7:
                                case 8:
                                case 9:
                                    if (this.binX >= -(this.width / 3)) {
                                        this.binX -= 2;
                                    } else {
                                        ++this.levelProgress;
                                        this.resetRound();
                                        this.actionCountdown = 1 + Math.abs(this.random.nextInt() % 12);
                                    }

                                    for (int lane = 0; lane < this.laneState.length; ++lane) {
                                        // attackMode 0 to 2 and 4 share the holding pose, and 3 is
                                        // the throwing pose. The mode can change between lane
                                        // passes of one frame.
                                        switch (this.attackMode) {
                                            case 0:
                                            case 1:
                                            case 2:
                                            case 4:
                                                switch (this.subState) {
                                                    case 0:
                                                        // Every fourth frame head F is drawn with the ball
                                                        // 13 px lower (y + 102 instead of + 89).
                                                        if (this.frame % 4 == 0) {
                                                            graphics.drawImage(this.enemyHeadF, this.binX - 5, this.enemyDrop + 80, 20);
                                                            graphics.drawImage(this.basketballImage, this.binX - 8, this.enemyDrop + 102, 20);
                                                            switch (this.laneState[lane]) {
                                                                case 0:
                                                                    switch (lane) {
                                                                        case 0:
                                                                            // Ball collision is tested at the ball's drawn
                                                                            // position for this pose.
                                                                            this.hitLane0 = overlaps(this.playerFrames[this.frameIndex], this.basketballImage,
                                                                                    this.laneX[0] - this.playerFrames[this.frameIndex].getWidth() / 2,
                                                                                    this.laneY[0] - this.playerFrames[this.frameIndex].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 102);
                                                                            if (this.hitLane0) {
                                                                                this.laneState[0] = 9;
                                                                            }
                                                                            break;
                                                                        case 1:
                                                                            this.hitLane1 = overlaps(this.smileFrames[this.frameIndex], this.basketballImage,
                                                                                    this.laneX[1] - this.smileFrames[this.frameIndex].getWidth() / 2,
                                                                                    this.laneY[1] - this.smileFrames[this.frameIndex].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 102);
                                                                            if (this.hitLane1) {
                                                                                this.laneState[1] = 9;
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            this.hitLane2 = overlaps(this.girlFrames[this.frameIndex], this.basketballImage,
                                                                                    this.laneX[2] - this.girlFrames[this.frameIndex].getWidth() / 2,
                                                                                    this.laneY[2] - this.girlFrames[this.frameIndex].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 102);
                                                                            if (this.hitLane2) {
                                                                                this.laneState[2] = 9;
                                                                            }
                                                                            break;
                                                                    }
                                                                    break;
                                                                case 1:
                                                                    switch (lane) {
                                                                        case 0:
                                                                            this.hitLane0 = overlaps(this.playerFrames[9], this.basketballImage,
                                                                                    this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                                    this.laneY[0] - this.playerFrames[9].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 102);
                                                                            if (this.hitLane0) {
                                                                                this.laneState[0] = 9;
                                                                            }
                                                                            break;
                                                                        case 1:
                                                                            this.hitLane1 = overlaps(this.smileFrames[9], this.basketballImage,
                                                                                    this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                                    this.laneY[1] - this.smileFrames[9].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 102);
                                                                            if (this.hitLane1) {
                                                                                this.laneState[1] = 9;
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            this.hitLane2 = overlaps(this.girlFrames[9], this.basketballImage,
                                                                                    this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                                    this.laneY[2] - this.girlFrames[9].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 102);
                                                                            if (this.hitLane2) {
                                                                                this.laneState[2] = 9;
                                                                            }
                                                                            break;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    switch (lane) {
                                                                        case 0:
                                                                            // Landings test against enemyBodyC at laneYLevels[2]
                                                                            // + enemyDrop, guarded by hitLaneN as for the body-A
                                                                            // enemy.
                                                                            this.hitLaneA0 = overlapsFeet(this.playerFrames[9], this.enemyBodyC,
                                                                                    this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                                    this.laneY[0] - this.playerFrames[9].getHeight(), this.binX,
                                                                                    this.laneYLevels[2] + this.enemyDrop);
                                                                            if (this.hitLaneA0 && !this.hitLane0) {
                                                                                this.laneState[0] = 3;
                                                                                if (this.laneHit[0] == 0) {
                                                                                    this.laneActive[0] = 1;
                                                                                    this.score += 5;
                                                                                    ++this.hitCount;
                                                                                    ++this.laneHit[0];
                                                                                }
                                                                                // Pushes the body down 2 px per landing frame, twice
                                                                                // as far as the body-A enemy.
                                                                                this.enemyDrop += 2;
                                                                            }
                                                                            break;
                                                                        case 1:
                                                                            this.hitLaneA1 = overlapsFeet(this.smileFrames[9], this.enemyBodyC,
                                                                                    this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                                    this.laneY[1] - this.smileFrames[9].getHeight(), this.binX,
                                                                                    this.laneYLevels[2] + this.enemyDrop);
                                                                            if (this.hitLaneA1 && !this.hitLane1) {
                                                                                this.laneState[1] = 3;
                                                                                if (this.laneHit[1] == 0) {
                                                                                    this.laneActive[1] = 1;
                                                                                    this.score += 5;
                                                                                    ++this.hitCount;
                                                                                    ++this.laneHit[1];
                                                                                }
                                                                                this.enemyDrop += 2;
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            this.hitLaneA2 = overlapsFeet(this.girlFrames[9], this.enemyBodyC,
                                                                                    this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                                    this.laneY[2] - this.girlFrames[9].getHeight(), this.binX,
                                                                                    this.laneYLevels[2] + this.enemyDrop);
                                                                            if (this.hitLaneA2 && !this.hitLane2) {
                                                                                this.laneState[2] = 3;
                                                                                if (this.laneHit[2] == 0) {
                                                                                    this.laneActive[2] = 1;
                                                                                    this.score += 5;
                                                                                    ++this.hitCount;
                                                                                    ++this.laneHit[2];
                                                                                }
                                                                                this.enemyDrop += 2;
                                                                            }
                                                                            break;
                                                                    }
                                                                    break;
                                                            }
                                                        } else {
                                                            // The other three frames of every four draw the ball
                                                            // at y + 89 first and head E over it.
                                                            graphics.drawImage(this.basketballImage, this.binX - 8, this.enemyDrop + 89, 20);
                                                            graphics.drawImage(this.enemyHeadE, this.binX - 7, this.enemyDrop + 80, 20);
                                                            switch (this.laneState[lane]) {
                                                                case 0:
                                                                    switch (lane) {
                                                                        case 0:
                                                                            this.hitLane0 = overlaps(this.playerFrames[this.frameIndex], this.basketballImage,
                                                                                    this.laneX[0] - this.playerFrames[this.frameIndex].getWidth() / 2,
                                                                                    this.laneY[0] - this.playerFrames[this.frameIndex].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 89);
                                                                            if (this.hitLane0) {
                                                                                this.laneState[0] = 9;
                                                                            }
                                                                            break;
                                                                        case 1:
                                                                            this.hitLane1 = overlaps(this.smileFrames[this.frameIndex], this.basketballImage,
                                                                                    this.laneX[1] - this.smileFrames[this.frameIndex].getWidth() / 2,
                                                                                    this.laneY[1] - this.smileFrames[this.frameIndex].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 89);
                                                                            if (this.hitLane1) {
                                                                                this.laneState[1] = 9;
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            this.hitLane2 = overlaps(this.girlFrames[this.frameIndex], this.basketballImage,
                                                                                    this.laneX[2] - this.girlFrames[this.frameIndex].getWidth() / 2,
                                                                                    this.laneY[2] - this.girlFrames[this.frameIndex].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 89);
                                                                            if (this.hitLane2) {
                                                                                this.laneState[2] = 9;
                                                                            }
                                                                            break;
                                                                    }
                                                                    break;
                                                                case 1:
                                                                    switch (lane) {
                                                                        case 0:
                                                                            this.hitLane0 = overlaps(this.playerFrames[9], this.basketballImage,
                                                                                    this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                                    this.laneY[0] - this.playerFrames[9].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 89);
                                                                            if (this.hitLane0) {
                                                                                this.laneState[0] = 9;
                                                                            }
                                                                            break;
                                                                        case 1:
                                                                            this.hitLane1 = overlaps(this.smileFrames[9], this.basketballImage,
                                                                                    this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                                    this.laneY[1] - this.smileFrames[9].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 89);
                                                                            if (this.hitLane1) {
                                                                                this.laneState[1] = 9;
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            this.hitLane2 = overlaps(this.girlFrames[9], this.basketballImage,
                                                                                    this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                                    this.laneY[2] - this.girlFrames[9].getHeight(), this.binX - 8,
                                                                                    this.enemyDrop + 89);
                                                                            if (this.hitLane2) {
                                                                                this.laneState[2] = 9;
                                                                            }
                                                                            break;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    switch (lane) {
                                                                        case 0:
                                                                            this.hitLaneA0 = overlapsFeet(this.playerFrames[9], this.enemyBodyC,
                                                                                    this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                                    this.laneY[0] - this.playerFrames[9].getHeight(), this.binX,
                                                                                    this.laneYLevels[2] + this.enemyDrop);
                                                                            if (this.hitLaneA0 && !this.hitLane0) {
                                                                                this.laneState[0] = 3;
                                                                                if (this.laneHit[0] == 0) {
                                                                                    this.laneActive[0] = 1;
                                                                                    this.score += 5;
                                                                                    ++this.hitCount;
                                                                                    ++this.laneHit[0];
                                                                                }
                                                                                this.enemyDrop += 2;
                                                                            }
                                                                            break;
                                                                        case 1:
                                                                            this.hitLaneA1 = overlapsFeet(this.smileFrames[9], this.enemyBodyC,
                                                                                    this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                                    this.laneY[1] - this.smileFrames[9].getHeight(), this.binX,
                                                                                    this.laneYLevels[2] + this.enemyDrop);
                                                                            if (this.hitLaneA1 && !this.hitLane1) {
                                                                                this.laneState[1] = 3;
                                                                                if (this.laneHit[1] == 0) {
                                                                                    this.laneActive[1] = 1;
                                                                                    this.score += 5;
                                                                                    ++this.hitCount;
                                                                                    ++this.laneHit[1];
                                                                                }
                                                                                this.enemyDrop += 2;
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            this.hitLaneA2 = overlapsFeet(this.girlFrames[9], this.enemyBodyC,
                                                                                    this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                                    this.laneY[2] - this.girlFrames[9].getHeight(), this.binX,
                                                                                    this.laneYLevels[2] + this.enemyDrop);
                                                                            if (this.hitLaneA2 && !this.hitLane2) {
                                                                                this.laneState[2] = 3;
                                                                                if (this.laneHit[2] == 0) {
                                                                                    this.laneActive[2] = 1;
                                                                                    this.score += 5;
                                                                                    ++this.hitCount;
                                                                                    ++this.laneHit[2];
                                                                                }
                                                                                this.enemyDrop += 2;
                                                                            }
                                                                            break;
                                                                    }
                                                                    break;
                                                            }
                                                        }

                                                        // Starts the throw once the enemy is on screen and
                                                        // no throw has begun. Example: on the first frame
                                                        // with binX < width, lane 0's pass moves 0 to 1,
                                                        // lane 1's moves 1 to 2 and lane 2's moves 2 to 3,
                                                        // so the next frame runs the throw pose.
                                                        if (this.attackTimer == 0 && this.binX < this.width) {
                                                            ++this.attackMode;
                                                        }

                                                        // Legs fixed, body lowered by enemyDrop, as for the
                                                        // body-A enemy.
                                                        graphics.drawImage(this.enemyLegB, this.binX, this.laneYLevels[2] + this.enemyBodyC.getHeight(), 20);
                                                        graphics.drawImage(this.enemyBodyC, this.binX, this.laneYLevels[2] + this.enemyDrop, 20);
                                                        if (this.frame % 5 == 0 && this.enemyDrop > 0) {
                                                            --this.enemyDrop;
                                                        }

                                                        // Checked once per lane pass inside the loop, so the
                                                        // smoke can start on a later lane of the same frame.
                                                        if (this.hitCount == 3) {
                                                            this.subState = 1;
                                                            this.subPhase = 0;
                                                        }
                                                        break;
                                                    case 1:
                                                        switch (this.subPhase) {
                                                            case 0:
                                                                graphics.drawImage(this.smokeImages[0], this.binX, this.laneYLevels[2], 20);
                                                                this.subPhase = 1;
                                                                break;
                                                            case 1:
                                                                graphics.drawImage(this.smokeImages[1], this.binX, this.laneYLevels[2], 20);
                                                                this.flashActive = 1;
                                                                // A defeated basketball enemy is worth 35.
                                                                this.score += 35;
                                                                this.subState = 2;
                                                                break;
                                                        }
                                                        break;
                                                }
                                                break;
                                            // Throw pose. attackTimer counts once per lane pass,
                                            // three per frame, and at 15, after five frames, the
                                            // pose returns to holding (mode 4). Since attackTimer
                                            // is then nonzero, mode 4 never steps again.
                                            case 3:
                                                ++this.attackTimer;
                                                switch (this.subState) {
                                                    case 0:
                                                        graphics.drawImage(this.enemyLegB, this.binX, this.laneYLevels[2] + this.enemyBodyD.getHeight(), 20);
                                                        // The throwing body is drawn 8 px left of and 2 px
                                                        // lower than the holding one. It is also the
                                                        // collision target here for running, rising and
                                                        // falling lanes.
                                                        graphics.drawImage(this.enemyBodyD, this.binX - 8, this.laneYLevels[2] + this.enemyDrop + 2, 20);
                                                        switch (this.laneState[lane]) {
                                                            case 0:
                                                                switch (lane) {
                                                                    case 0:
                                                                        this.hitLane0 = overlaps(this.playerFrames[this.frameIndex], this.enemyBodyD,
                                                                                this.laneX[0] - this.playerFrames[this.frameIndex].getWidth() / 2,
                                                                                this.laneY[0] - this.playerFrames[this.frameIndex].getHeight(), this.binX - 8,
                                                                                this.laneYLevels[2] + this.enemyDrop + 2);
                                                                        if (this.hitLane0) {
                                                                            this.laneState[0] = 9;
                                                                        }
                                                                        break;
                                                                    case 1:
                                                                        this.hitLane1 = overlaps(this.smileFrames[this.frameIndex], this.enemyBodyD,
                                                                                this.laneX[1] - this.smileFrames[this.frameIndex].getWidth() / 2,
                                                                                this.laneY[1] - this.smileFrames[this.frameIndex].getHeight(), this.binX - 8,
                                                                                this.laneYLevels[2] + this.enemyDrop + 2);
                                                                        if (this.hitLane1) {
                                                                            this.laneState[1] = 9;
                                                                        }
                                                                        break;
                                                                    case 2:
                                                                        this.hitLane2 = overlaps(this.girlFrames[this.frameIndex], this.enemyBodyD,
                                                                                this.laneX[2] - this.girlFrames[this.frameIndex].getWidth() / 2,
                                                                                this.laneY[2] - this.girlFrames[this.frameIndex].getHeight(), this.binX - 8,
                                                                                this.laneYLevels[2] + this.enemyDrop + 2);
                                                                        if (this.hitLane2) {
                                                                            this.laneState[2] = 9;
                                                                        }
                                                                        break;
                                                                }
                                                                break;
                                                            case 1:
                                                                switch (lane) {
                                                                    case 0:
                                                                        this.hitLane0 = overlaps(this.playerFrames[9], this.enemyBodyD,
                                                                                this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                                this.laneY[0] - this.playerFrames[9].getHeight(), this.binX - 8,
                                                                                this.laneYLevels[2] + this.enemyDrop + 2);
                                                                        if (this.hitLane0) {
                                                                            this.laneState[0] = 9;
                                                                        }
                                                                        break;
                                                                    case 1:
                                                                        this.hitLane1 = overlaps(this.smileFrames[9], this.enemyBodyD,
                                                                                this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                                this.laneY[1] - this.smileFrames[9].getHeight(), this.binX - 8,
                                                                                this.laneYLevels[2] + this.enemyDrop + 2);
                                                                        if (this.hitLane1) {
                                                                            this.laneState[1] = 9;
                                                                        }
                                                                        break;
                                                                    case 2:
                                                                        this.hitLane2 = overlaps(this.girlFrames[9], this.enemyBodyD,
                                                                                this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                                this.laneY[2] - this.girlFrames[9].getHeight(), this.binX - 8,
                                                                                this.laneYLevels[2] + this.enemyDrop + 2);
                                                                        if (this.hitLane2) {
                                                                            this.laneState[2] = 9;
                                                                        }
                                                                        break;
                                                                }
                                                                break;
                                                            case 2:
                                                                switch (lane) {
                                                                    case 0:
                                                                        // In the throw pose, landings are not guarded by
                                                                        // hitLaneN and push the enemy only 1 px.
                                                                        this.hitLaneA0 = overlapsFeet(this.playerFrames[9], this.enemyBodyD,
                                                                                this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                                this.laneY[0] - this.playerFrames[9].getHeight(), this.binX - 8,
                                                                                this.laneYLevels[2] + this.enemyDrop + 2);
                                                                        if (this.hitLaneA0) {
                                                                            this.laneState[0] = 3;
                                                                            if (this.laneHit[0] == 0) {
                                                                                this.laneActive[0] = 1;
                                                                                this.score += 5;
                                                                                ++this.hitCount;
                                                                                ++this.laneHit[0];
                                                                            }
                                                                            ++this.enemyDrop;
                                                                        }
                                                                        break;
                                                                    case 1:
                                                                        this.hitLaneA1 = overlapsFeet(this.smileFrames[9], this.enemyBodyD,
                                                                                this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                                this.laneY[1] - this.smileFrames[9].getHeight(), this.binX - 8,
                                                                                this.laneYLevels[2] + this.enemyDrop + 2);
                                                                        if (this.hitLaneA1) {
                                                                            this.laneState[1] = 3;
                                                                            if (this.laneHit[1] == 0) {
                                                                                this.laneActive[1] = 1;
                                                                                this.score += 5;
                                                                                ++this.hitCount;
                                                                                ++this.laneHit[1];
                                                                            }
                                                                            ++this.enemyDrop;
                                                                        }
                                                                        break;
                                                                    case 2:
                                                                        this.hitLaneA2 = overlapsFeet(this.girlFrames[9], this.enemyBodyD,
                                                                                this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                                this.laneY[2] - this.girlFrames[9].getHeight(), this.binX - 8,
                                                                                this.laneYLevels[2] + this.enemyDrop + 2);
                                                                        if (this.hitLaneA2) {
                                                                            this.laneState[2] = 3;
                                                                            if (this.laneHit[2] == 0) {
                                                                                this.laneActive[2] = 1;
                                                                                this.score += 5;
                                                                                ++this.hitCount;
                                                                                ++this.laneHit[2];
                                                                            }
                                                                            ++this.enemyDrop;
                                                                        }
                                                                        break;
                                                                }
                                                                break;
                                                        }

                                                        if (this.frame % 5 == 0 && this.enemyDrop > 0) {
                                                            --this.enemyDrop;
                                                        }

                                                        if (this.hitCount == 3) {
                                                            this.subState = 1;
                                                            this.subPhase = 0;
                                                        }

                                                        if (this.attackTimer == 15) {
                                                            this.attackMode = 4;
                                                        }
                                                        break;
                                                    case 1:
                                                        switch (this.subPhase) {
                                                            case 0:
                                                                graphics.drawImage(this.smokeImages[0], this.binX, this.laneYLevels[2] + 2, 20);
                                                                this.subPhase = 1;
                                                                break;
                                                            case 1:
                                                                graphics.drawImage(this.smokeImages[1], this.binX, this.laneYLevels[2] + 2, 20);
                                                                this.flashActive = 1;
                                                                this.score += 35;
                                                                this.subState = 2;
                                                                break;
                                                        }
                                                        break;
                                                }
                                                break;
                                        }
                                    }

                                    // The thrown ball starts once attackTimer is nonzero and stays
                                    // until it hits someone (airborneFlag 1) or resetRound runs.
                                    // Only running and rising lanes are tested.
                                    if (this.airborneFlag == 0 && this.attackTimer > 0) {
                                        for (int lane = 0; lane < this.laneState.length; ++lane) {
                                            switch (this.laneState[lane]) {
                                                case 0:
                                                    switch (lane) {
                                                        case 0:
                                                            // Collision y is enemyDrop + 79, and x is the ball's
                                                            // current x.
                                                            this.hitLane0 = overlaps(this.playerFrames[this.frameIndex], this.basketballImage,
                                                                    this.laneX[0] - this.playerFrames[this.frameIndex].getWidth() / 2,
                                                                    this.laneY[0] - this.playerFrames[this.frameIndex].getHeight(),
                                                                    this.binX - 14 - this.slideOffset, this.enemyDrop + 79);
                                                            if (this.hitLane0) {
                                                                // The first hit grounds the ball for the rest of the
                                                                // round, with no further draw or test.
                                                                this.airborneFlag = 1;
                                                                this.laneState[0] = 9;
                                                            }
                                                            break;
                                                        case 1:
                                                            this.hitLane1 = overlaps(this.smileFrames[this.frameIndex], this.basketballImage,
                                                                    this.laneX[1] - this.smileFrames[this.frameIndex].getWidth() / 2,
                                                                    this.laneY[1] - this.smileFrames[this.frameIndex].getHeight(),
                                                                    this.binX - 14 - this.slideOffset, this.enemyDrop + 79);
                                                            if (this.hitLane1) {
                                                                this.airborneFlag = 1;
                                                                this.laneState[1] = 9;
                                                            }
                                                            break;
                                                        case 2:
                                                            this.hitLane2 = overlaps(this.girlFrames[this.frameIndex], this.basketballImage,
                                                                    this.laneX[2] - this.girlFrames[this.frameIndex].getWidth() / 2,
                                                                    this.laneY[2] - this.girlFrames[this.frameIndex].getHeight(),
                                                                    this.binX - 14 - this.slideOffset, this.enemyDrop + 79);
                                                            if (this.hitLane2) {
                                                                this.airborneFlag = 1;
                                                                this.laneState[2] = 9;
                                                            }
                                                            break;
                                                    }
                                                    break;
                                                case 1:
                                                    switch (lane) {
                                                        case 0:
                                                            this.hitLane0 = overlaps(this.playerFrames[9], this.basketballImage,
                                                                    this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                    this.laneY[0] - this.playerFrames[9].getHeight(),
                                                                    this.binX - 14 - this.slideOffset, this.enemyDrop + 79);
                                                            if (this.hitLane0) {
                                                                this.airborneFlag = 1;
                                                                this.laneState[0] = 9;
                                                            }
                                                            break;
                                                        case 1:
                                                            this.hitLane1 = overlaps(this.smileFrames[9], this.basketballImage,
                                                                    this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                    this.laneY[1] - this.smileFrames[9].getHeight(),
                                                                    this.binX - 14 - this.slideOffset, this.enemyDrop + 79);
                                                            if (this.hitLane1) {
                                                                this.airborneFlag = 1;
                                                                this.laneState[1] = 9;
                                                            }
                                                            break;
                                                        case 2:
                                                            this.hitLane2 = overlaps(this.girlFrames[9], this.basketballImage,
                                                                    this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                    this.laneY[2] - this.girlFrames[9].getHeight(),
                                                                    this.binX - 14 - this.slideOffset, this.enemyDrop + 79);
                                                            if (this.hitLane2) {
                                                                this.airborneFlag = 1;
                                                                this.laneState[2] = 9;
                                                            }
                                                            break;
                                                    }
                                                    break;
                                            }
                                        }

                                        // Moves 3 px per frame while its x is 0 or more. After
                                        // that only binX's slide moves it.
                                        graphics.drawImage(this.basketballImage, this.binX - 14 - this.slideOffset, 79, 20);
                                        if (this.binX - 14 - this.slideOffset >= 0) {
                                            this.slideOffset += 3;
                                        }
                                    }

                                    if (this.flashActive == 1) {
                                        if (this.flashTimer < 100) {
                                            this.flashTimer += 4;
                                        } else {
                                            this.flashActive = 0;
                                        }
                                        // 3 and 5 digits for the 35, placed 3 px lower, level with
                                        // the throwing body's top.
                                        graphics.drawImage(this.points3, this.binX + this.smokeImages[1].getWidth() - 4, this.laneYLevels[2] + 3 - this.flashTimer, 33);
                                        graphics.drawImage(this.points5, this.binX + this.smokeImages[1].getWidth() + 4, this.laneYLevels[2] + 3 - this.flashTimer, 33);
                                    }
                                    break;
                                // Shooter: the body-A enemy with heads C and D, firing bullets
                                // from its hand. Body contact knocks back through overlapsLower,
                                // and three scoring landings defeat it.
                                case 10:
                                case 11:
                                    if (this.binX >= -(this.width / 3)) {
                                        this.binX -= 2;
                                    } else {
                                        ++this.levelProgress;
                                        this.resetRound();
                                        this.actionCountdown = 1 + Math.abs(this.random.nextInt() % 12);
                                    }

                                    // attackTimer counts once per frame while binX is within the
                                    // screen width. At 5 a shot fires, and above 5 the bullet
                                    // flies.
                                    if (this.binX <= this.width) {
                                        ++this.attackTimer;
                                    }

                                    switch (this.subState) {
                                        case 0:
                                            // Head D, the firing pose, shows while attackTimer is
                                            // 6 or 7. Head C shows otherwise, drawn 5 px further
                                            // left and 6 px lower.
                                            if (this.attackTimer > 5 && this.attackTimer < 8) {
                                                graphics.drawImage(this.enemyHeadD, this.binX - 4, this.enemyDrop + 77, 20);
                                            } else {
                                                graphics.drawImage(this.enemyHeadC, this.binX - 9, this.enemyDrop + 83, 20);
                                            }

                                            graphics.drawImage(this.enemyLegA, this.binX, this.laneYLevels[1] + this.enemyBodyA.getHeight(), 20);
                                            graphics.drawImage(this.enemyBodyA, this.binX, this.laneYLevels[1] + this.enemyDrop, 20);

                                            // Unlike the body-A enemy, running and rising lanes
                                            // are tested against the body rather than the head.
                                            for (int lane = 0; lane < this.laneState.length; ++lane) {
                                                switch (this.laneState[lane]) {
                                                    case 0:
                                                        switch (lane) {
                                                            case 0:
                                                                this.hitLaneB0 = overlapsLower(this.playerFrames[this.frameIndex], this.enemyBodyA,
                                                                        this.laneX[0] - this.playerFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[0] - this.playerFrames[this.frameIndex].getHeight(), this.binX,
                                                                        this.laneYLevels[1] + this.enemyDrop);
                                                                if (this.hitLaneB0) {
                                                                    this.laneState[0] = 9;
                                                                }
                                                                break;
                                                            case 1:
                                                                this.hitLaneB1 = overlapsLower(this.smileFrames[this.frameIndex], this.enemyBodyA,
                                                                        this.laneX[1] - this.smileFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[1] - this.smileFrames[this.frameIndex].getHeight(), this.binX,
                                                                        this.laneYLevels[1] + this.enemyDrop);
                                                                if (this.hitLaneB1) {
                                                                    this.laneState[1] = 9;
                                                                }
                                                                break;
                                                            case 2:
                                                                this.hitLaneB2 = overlapsLower(this.girlFrames[this.frameIndex], this.enemyBodyA,
                                                                        this.laneX[2] - this.girlFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[2] - this.girlFrames[this.frameIndex].getHeight(), this.binX,
                                                                        this.laneYLevels[1] + this.enemyDrop);
                                                                if (this.hitLaneB2) {
                                                                    this.laneState[2] = 9;
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                    case 1:
                                                        switch (lane) {
                                                            case 0:
                                                                this.hitLaneB0 = overlapsLower(this.playerFrames[9], this.enemyBodyA,
                                                                        this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                        this.laneY[0] - this.playerFrames[9].getHeight(), this.binX,
                                                                        this.laneYLevels[1] + this.enemyDrop);
                                                                if (this.hitLaneB0) {
                                                                    this.laneState[0] = 9;
                                                                }
                                                                break;
                                                            case 1:
                                                                this.hitLaneB1 = overlapsLower(this.smileFrames[9], this.enemyBodyA,
                                                                        this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                        this.laneY[1] - this.smileFrames[9].getHeight(), this.binX,
                                                                        this.laneYLevels[1] + this.enemyDrop);
                                                                if (this.hitLaneB1) {
                                                                    this.laneState[1] = 9;
                                                                }
                                                                break;
                                                            case 2:
                                                                this.hitLaneB2 = overlapsLower(this.girlFrames[9], this.enemyBodyA,
                                                                        this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                        this.laneY[2] - this.girlFrames[9].getHeight(), this.binX,
                                                                        this.laneYLevels[1] + this.enemyDrop);
                                                                if (this.hitLaneB2) {
                                                                    this.laneState[2] = 9;
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                    case 2:
                                                        switch (lane) {
                                                            case 0:
                                                                // Landing on the body scores +5 once per landing and
                                                                // pushes the enemy 1 px down. There is no hitLaneN
                                                                // guard here.
                                                                this.hitLaneA0 = overlapsFeet(this.playerFrames[9], this.enemyBodyA,
                                                                        this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                        this.laneY[0] - this.playerFrames[9].getHeight(), this.binX,
                                                                        this.laneYLevels[1] + this.enemyDrop);
                                                                if (this.hitLaneA0) {
                                                                    this.laneState[0] = 3;
                                                                    if (this.laneHit[0] == 0) {
                                                                        this.laneActive[0] = 1;
                                                                        this.score += 5;
                                                                        ++this.hitCount;
                                                                        ++this.laneHit[0];
                                                                    }
                                                                    ++this.enemyDrop;
                                                                }
                                                                break;
                                                            case 1:
                                                                this.hitLaneA1 = overlapsFeet(this.smileFrames[9], this.enemyBodyA,
                                                                        this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                        this.laneY[1] - this.smileFrames[9].getHeight(), this.binX,
                                                                        this.laneYLevels[1] + this.enemyDrop);
                                                                if (this.hitLaneA1) {
                                                                    this.laneState[1] = 3;
                                                                    if (this.laneHit[1] == 0) {
                                                                        this.laneActive[1] = 1;
                                                                        this.score += 5;
                                                                        ++this.hitCount;
                                                                        ++this.laneHit[1];
                                                                    }
                                                                    ++this.enemyDrop;
                                                                }
                                                                break;
                                                            case 2:
                                                                this.hitLaneA2 = overlapsFeet(this.girlFrames[9], this.enemyBodyA,
                                                                        this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                        this.laneY[2] - this.girlFrames[9].getHeight(), this.binX,
                                                                        this.laneYLevels[1] + this.enemyDrop);
                                                                if (this.hitLaneA2) {
                                                                    this.laneState[2] = 3;
                                                                    if (this.laneHit[2] == 0) {
                                                                        this.laneActive[2] = 1;
                                                                        this.score += 5;
                                                                        ++this.hitCount;
                                                                        ++this.laneHit[2];
                                                                    }
                                                                    ++this.enemyDrop;
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                }

                                                // As with the other enemies, recovery and the
                                                // three-hit check run once per lane pass.
                                                if (this.frame % 5 == 0 && this.enemyDrop > 0) {
                                                    --this.enemyDrop;
                                                }

                                                if (this.hitCount == 3) {
                                                    this.subState = 1;
                                                    this.subPhase = 0;
                                                }
                                            }

                                            // On the firing frame the bullet's travel is reset and
                                            // the muzzle flash is drawn 15 px left of the body,
                                            // but only while the enemy is active.
                                            if (this.attackTimer == 5) {
                                                this.slideOffset = 0;
                                                graphics.drawImage(this.fireImage, this.binX - 15, this.enemyDrop + 80, 20);
                                            }
                                            break;
                                        case 1:
                                            switch (this.subPhase) {
                                                case 0:
                                                    graphics.drawImage(this.smokeImages[0], this.binX, this.laneYLevels[1], 20);
                                                    this.subPhase = 1;
                                                    break;
                                                case 1:
                                                    graphics.drawImage(this.smokeImages[1], this.binX, this.laneYLevels[1], 20);
                                                    this.flashActive = 1;
                                                    // A defeated shooter is worth 50.
                                                    this.score += 50;
                                                    this.subState = 2;
                                                    break;
                                            }
                                            break;
                                    }

                                    // Bullet flight runs outside the subState switch, so it
                                    // continues after the enemy is defeated. The bullet moves 5 px
                                    // per frame until slideOffset passes width; then attackTimer
                                    // returns to 0, and five frames later the next shot fires.
                                    // Example with width 128: the offset goes 5, 10 and on to 130,
                                    // so the bullet flies 26 frames.
                                    if (this.attackTimer > 5) {
                                        if (this.slideOffset <= this.width) {
                                            this.slideOffset += 5;
                                        } else {
                                            this.attackTimer = 0;
                                        }

                                        // Once any bullet has hit (airborneFlag 1), later bullets
                                        // are neither drawn nor tested for the rest of the round.
                                        if (this.airborneFlag == 0) {
                                            graphics.drawImage(this.bulletImage, this.binX - 15 - this.slideOffset, this.enemyDrop + 84, 20);
                                        }

                                        if (this.airborneFlag == 0) {
                                            for (int lane = 0; lane < this.laneState.length; ++lane) {
                                                switch (this.laneState[lane]) {
                                                    case 0:
                                                        switch (lane) {
                                                            case 0:
                                                                this.hitLane0 = overlaps(this.playerFrames[this.frameIndex], this.bulletImage,
                                                                        this.laneX[0] - this.playerFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[0] - this.playerFrames[this.frameIndex].getHeight(),
                                                                        this.binX - 15 - this.slideOffset, this.enemyDrop + 84);
                                                                if (this.hitLane0) {
                                                                    this.airborneFlag = 1;
                                                                    this.laneState[0] = 9;
                                                                }
                                                                break;
                                                            case 1:
                                                                this.hitLane1 = overlaps(this.smileFrames[this.frameIndex], this.bulletImage,
                                                                        this.laneX[1] - this.smileFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[1] - this.smileFrames[this.frameIndex].getHeight(),
                                                                        this.binX - 15 - this.slideOffset, this.enemyDrop + 84);
                                                                if (this.hitLane1) {
                                                                    this.airborneFlag = 1;
                                                                    this.laneState[1] = 9;
                                                                }
                                                                break;
                                                            case 2:
                                                                this.hitLane2 = overlaps(this.girlFrames[this.frameIndex], this.bulletImage,
                                                                        this.laneX[2] - this.girlFrames[this.frameIndex].getWidth() / 2,
                                                                        this.laneY[2] - this.girlFrames[this.frameIndex].getHeight(),
                                                                        this.binX - 15 - this.slideOffset, this.enemyDrop + 84);
                                                                if (this.hitLane2) {
                                                                    this.airborneFlag = 1;
                                                                    this.laneState[2] = 9;
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                    case 1:
                                                        switch (lane) {
                                                            case 0:
                                                                this.hitLane0 = overlaps(this.playerFrames[9], this.bulletImage,
                                                                        this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                        this.laneY[0] - this.playerFrames[9].getHeight(),
                                                                        this.binX - 15 - this.slideOffset, this.enemyDrop + 84);
                                                                if (this.hitLane0) {
                                                                    this.airborneFlag = 1;
                                                                    this.laneState[0] = 9;
                                                                }
                                                                break;
                                                            case 1:
                                                                this.hitLane1 = overlaps(this.smileFrames[9], this.bulletImage,
                                                                        this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                        this.laneY[1] - this.smileFrames[9].getHeight(),
                                                                        this.binX - 15 - this.slideOffset, this.enemyDrop + 84);
                                                                if (this.hitLane1) {
                                                                    this.airborneFlag = 1;
                                                                    this.laneState[1] = 9;
                                                                }
                                                                break;
                                                            case 2:
                                                                this.hitLane2 = overlaps(this.girlFrames[9], this.bulletImage,
                                                                        this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                        this.laneY[2] - this.girlFrames[9].getHeight(),
                                                                        this.binX - 15 - this.slideOffset, this.enemyDrop + 84);
                                                                if (this.hitLane2) {
                                                                    this.airborneFlag = 1;
                                                                    this.laneState[2] = 9;
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    }

                                    if (this.flashActive == 1) {
                                        if (this.flashTimer < 100) {
                                            this.flashTimer += 4;
                                        } else {
                                            this.flashActive = 0;
                                        }
                                        // 5 and 0 digits for the 50.
                                        graphics.drawImage(this.points5, this.binX + this.smokeImages[1].getWidth() - 4, this.laneYLevels[1] - this.flashTimer, 33);
                                        graphics.drawImage(this.points0, this.binX + this.smokeImages[1].getWidth() + 4, this.laneYLevels[1] - this.flashTimer, 33);
                                    }
                                    break;
                                // Health food: only offered when the player has damage to heal.
                                case 12:
                                    switch (this.healthFood) {
                                        case 0:
                                            // With no damage there is nothing to heal, so another
                                            // kind is picked in 1..11. That range leaves out 12,
                                            // so the food is not offered again at once.
                                            if (this.damage == 0) {
                                                this.resetRound();
                                                this.actionCountdown = 1 + Math.abs(this.random.nextInt() % 11);
                                            } else {
                                                // resetRound must come first because it zeroes
                                                // healthFood; the kind 1..3 is chosen after it, and
                                                // the next frame takes the branch below.
                                                this.resetRound();
                                                this.healthFood = 1 + Math.abs(this.random.nextInt() % 3);
                                            }
                                            break;
                                        case 1:
                                        case 2:
                                        case 3:
                                            // The item slides 2 px per frame. Leaving does not add
                                            // to levelProgress.
                                            if (this.binX >= -(this.width / 3)) {
                                                this.binX -= 2;
                                            } else {
                                                this.resetRound();
                                                this.actionCountdown = 1 + Math.abs(this.random.nextInt() % 12);
                                            }

                                            // resetRound() clears healthFood, so the item is gone once it has left the screen
                                            if (this.healthFood > 0) {
                                                switch (this.subState) {
                                                    case 0:
                                                        // Drawn with its top-left at (binX, height/3), using
                                                        // vendorItems index healthFood - 1.
                                                        graphics.drawImage(this.vendorItems[this.healthFood - 1], this.binX, this.height / 3, 20);
                                                        for (int lane = 0; lane < this.laneState.length; ++lane) {
                                                            switch (lane) {
                                                                case 0:
                                                                    // Every lane is tested with its frame-9 size
                                                                    // whatever its state, so a running character can
                                                                    // catch the item if its box reaches height/3.
                                                                    this.hitLane0 = overlaps(this.playerFrames[9], this.vendorItems[this.healthFood - 1],
                                                                            this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                            this.laneY[0] - this.playerFrames[9].getHeight(), this.binX, this.height / 3);
                                                                    if (this.hitLane0) {
                                                                        switch (this.healthFood) {
                                                                            case 1:
                                                                                // All three kinds heal 10 while damage is above 0. A
                                                                                // result below 0, such as 5 - 10 = -5, is set back
                                                                                // to 0 before the health bar is drawn this frame.
                                                                                if (this.damage > 0) {
                                                                                    this.damage -= 10;
                                                                                }
                                                                                break;
                                                                            case 2:
                                                                                if (this.damage > 0) {
                                                                                    this.damage -= 10;
                                                                                }
                                                                                break;
                                                                            case 3:
                                                                                if (this.damage > 0) {
                                                                                    this.damage -= 10;
                                                                                }
                                                                                break;
                                                                        }

                                                                        // Catching starts that lane's +5 popup and ends the
                                                                        // item (subState 1). Lane 0 gains 5 and lanes 1 and
                                                                        // 2 gain 10, though each shows the 5 digit.
                                                                        this.laneActive[0] = 1;
                                                                        this.score += 5;
                                                                        this.subState = 1;
                                                                    }
                                                                    break;
                                                                case 1:
                                                                    this.hitLane1 = overlaps(this.smileFrames[9], this.vendorItems[this.healthFood - 1],
                                                                            this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                            this.laneY[1] - this.smileFrames[9].getHeight(), this.binX, this.height / 3);
                                                                    if (this.hitLane1) {
                                                                        switch (this.healthFood) {
                                                                            case 1:
                                                                                if (this.damage > 0) {
                                                                                    this.damage -= 10;
                                                                                }
                                                                                break;
                                                                            case 2:
                                                                                if (this.damage > 0) {
                                                                                    this.damage -= 10;
                                                                                }
                                                                                break;
                                                                            case 3:
                                                                                if (this.damage > 0) {
                                                                                    this.damage -= 10;
                                                                                }
                                                                                break;
                                                                        }

                                                                        this.laneActive[1] = 1;
                                                                        this.score += 10;
                                                                        this.subState = 1;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    this.hitLane2 = overlaps(this.girlFrames[9], this.vendorItems[this.healthFood - 1],
                                                                            this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                            this.laneY[2] - this.girlFrames[9].getHeight(), this.binX, this.height / 3);
                                                                    if (this.hitLane2) {
                                                                        switch (this.healthFood) {
                                                                            case 1:
                                                                                if (this.damage > 0) {
                                                                                    this.damage -= 10;
                                                                                }
                                                                                break;
                                                                            case 2:
                                                                                if (this.damage > 0) {
                                                                                    this.damage -= 10;
                                                                                }
                                                                                break;
                                                                            case 3:
                                                                                if (this.damage > 0) {
                                                                                    this.damage -= 10;
                                                                                }
                                                                                break;
                                                                        }

                                                                        this.laneActive[2] = 1;
                                                                        this.score += 10;
                                                                        this.subState = 1;
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            break;
                                    }
                                    break;
                            }

                            // Level banner, shown while levelProgress is exactly 10. It starts at
                            // 10 after resetGame and after the bonus round, and ten counted
                            // obstacles bring it back from 0.
                            if (this.levelProgress == 10) {
                                if (this.messageTimer < 30) {
                                    // First banner frame: stage goes up, and if the new stage is
                                    // above 1 and divides by 4, the next frame switches to the
                                    // bonus banner. Example: 3 to 4 sets phase 1, and the stage 4
                                    // banner then shows after the bonus without a second
                                    // increment.
                                    if (this.messageTimer == 0) {
                                        ++this.stage;
                                        if (this.stage > 1 && this.stage % 4 == 0) {
                                            this.phase = 1;
                                        }
                                    }

                                    ++this.messageTimer;
                                    // The banner blinks on even frames for 30 frames while
                                    // obstacles keep moving.
                                    if (this.messageTimer > 0 && this.frame % 2 == 0) {
                                        graphics.drawImage(this.levelImage, this.width / 2, 30, 17);
                                        // Digits are centered on width/2: one digit alone, two
                                        // digits 11 px either side, three digits 22 px apart.
                                        // Example: stage 12 draws 1 at center - 11 and 12 - 10 = 2
                                        // at center + 11.
                                        if (this.stage >= 0 && this.stage <= 9) {
                                            graphics.drawImage(this.stageDigits[this.stage], this.width / 2, 50, 17);
                                        } else if (this.stage >= 10 && this.stage <= 99) {
                                            graphics.drawImage(this.stageDigits[this.stage / 10], this.width / 2 - 11, 50, 17);
                                            graphics.drawImage(this.stageDigits[this.stage - this.stage / 10 * 10], this.width / 2 + 11, 50, 17);
                                        } else if (this.stage >= 100 && this.stage <= 999) {
                                            // Example: stage 105 draws 1, then (105 - 100) / 10 =
                                            // 0, then 105 - 100 - 0 = 5.
                                            graphics.drawImage(this.stageDigits[this.stage / 100], this.width / 2 - 22, 50, 17);
                                            graphics.drawImage(this.stageDigits[(this.stage - this.stage / 100 * 100) / 10], this.width / 2, 50, 17);
                                            graphics.drawImage(this.stageDigits[this.stage - this.stage / 100 * 100
                                                    - (this.stage - this.stage / 100 * 100) / 10 * 10], this.width / 2 + 22, 50, 17);
                                        }
                                    }
                                } else {
                                    // After 30 frames the banner ends and levelProgress restarts
                                    // at 0 for the next level.
                                    this.messageTimer = 0;
                                    this.levelProgress = 0;
                                }
                            }
                            break;
                        // Bonus banner: runs out the rest of messageTimer (it is already 1 from
                        // the level branch), showing the bonus and level images. No obstacle logic
                        // runs, so the current obstacle waits where it is.
                        case 1:
                            if (this.levelProgress == 10) {
                                if (this.messageTimer < 30) {
                                    ++this.messageTimer;
                                    if (this.frame % 2 == 0) {
                                        graphics.drawImage(this.bonusImage, this.width / 2, 30, 17);
                                        graphics.drawImage(this.levelImage, this.width / 2, 50, 17);
                                    }
                                } else {
                                    // Enters the food round with bonusState 0 so the first item is
                                    // seeded.
                                    this.phase = 2;
                                    this.bonusState = 0;
                                    this.messageTimer = 0;
                                    this.levelProgress = 0;
                                }
                            }
                            break;
                        case 2:
                            switch (this.bonusState) {
                                case 0:
                                    // First round frame: seeds item 0 at x 206 with a random
                                    // height of 30..49 and kind 0 or 1. The other items keep the
                                    // values resetRound gave them.
                                    this.bonusState = 1 + Math.abs(this.random.nextInt() % 3);
                                    this.foodType[0] = Math.abs(this.random.nextInt() % 2);
                                    this.foodTaken[0] = 0;
                                    this.foodX[0] = 206;
                                    this.foodY[0] = 30 + Math.abs(this.random.nextInt() % 20);
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                    // Every item still at x -50 or more moves 5 px left. That
                                    // includes items parked at 500 by resetRound, so they also
                                    // come in from the right.
                                    for (int item = 0; item < this.foodX.length; ++item) {
                                        if (this.foodX[item] >= -50) {
                                            this.foodX[item] -= 5;
                                            // An item landing exactly on x 128 seeds the next slot
                                            // 50 px behind it with a new kind and height, untaken.
                                            // The last slot seeds nothing.
                                            if (item < this.foodX.length - 1 && this.foodX[item] == 128) {
                                                this.foodTaken[item + 1] = 0;
                                                this.foodType[item + 1] = Math.abs(this.random.nextInt() % 2);
                                                this.foodX[item + 1] = this.foodX[item] + 50;
                                                this.foodY[item + 1] = 30 + Math.abs(this.random.nextInt() % 20);
                                            }

                                            // Untaken items are drawn and tested against every
                                            // lane with its frame-9 size. A touch marks the item
                                            // taken and adds 10 to bonusScore.
                                            if (this.foodTaken[item] == 0) {
                                                graphics.drawImage(this.vendorItems[this.foodType[item]], this.foodX[item],
                                                        this.foodY[item], 20);

                                                for (int lane = 0; lane < this.laneState.length; ++lane) {
                                                    switch (lane) {
                                                        case 0:
                                                            this.hitLane0 = overlaps(this.playerFrames[9],
                                                                    this.vendorItems[this.foodType[item]],
                                                                    this.laneX[0] - this.playerFrames[9].getWidth() / 2,
                                                                    this.laneY[0] - this.playerFrames[9].getHeight(), this.foodX[item],
                                                                    this.foodY[item]);
                                                            if (this.hitLane0) {
                                                                this.foodTaken[item] = 1;
                                                                this.bonusScore += 10;
                                                            }
                                                            break;
                                                        case 1:
                                                            this.hitLane1 = overlaps(this.smileFrames[9],
                                                                    this.vendorItems[this.foodType[item]],
                                                                    this.laneX[1] - this.smileFrames[9].getWidth() / 2,
                                                                    this.laneY[1] - this.smileFrames[9].getHeight(), this.foodX[item],
                                                                    this.foodY[item]);
                                                            if (this.hitLane1) {
                                                                this.foodTaken[item] = 1;
                                                                this.bonusScore += 10;
                                                            }
                                                            break;
                                                        case 2:
                                                            this.hitLane2 = overlaps(this.girlFrames[9],
                                                                    this.vendorItems[this.foodType[item]],
                                                                    this.laneX[2] - this.girlFrames[9].getWidth() / 2,
                                                                    this.laneY[2] - this.girlFrames[9].getHeight(), this.foodX[item],
                                                                    this.foodY[item]);
                                                            if (this.hitLane2) {
                                                                this.foodTaken[item] = 1;
                                                                this.bonusScore += 10;
                                                            }
                                                            break;
                                                    }
                                                }
                                            } else {
                                                // Taken items show the 1 and 0 digits, centered 3 px
                                                // either side of the item's x, and keep scrolling.
                                                graphics.drawImage(this.points1, this.foodX[item] - 3, this.foodY[item], 33);
                                                graphics.drawImage(this.points0, this.foodX[item] + 3, this.foodY[item], 33);
                                            }
                                        }

                                        // An item past -50 wraps to x 206 with a new height and is
                                        // untaken again, keeping its kind.
                                        if (this.foodX[item] < -50) {
                                            this.foodTaken[item] = 0;
                                            this.foodX[item] = 206;
                                            this.foodY[item] = 30 + Math.abs(this.random.nextInt() % 20);
                                        }
                                    }
                                    break;
                            }

                            // The round lasts 150 frames of phase 2. Play then returns to phase 0
                            // with levelProgress 10 and messageTimer 1, which shows the level
                            // banner without bumping stage again.
                            if (this.bonusTimer < 150) {
                                ++this.bonusTimer;
                            } else {
                                this.levelProgress = 10;
                                this.phase = 0;
                                this.messageTimer = 1;
                            }
                            break;
                    }

                    // The skyline scroll advances once per gameplay frame in every phase.
                    this.scrollX = this.scrollX < 847 ? this.scrollX + 1 : 0;
                    // The top and bottom bars are drawn after the playfield, so anything above y
                    // 22 or below y 128 is covered. The HUD then goes on the top bar.
                    graphics.setColor(45, 75, 115);
                    graphics.fillRect(0, 0, this.width, 22);
                    graphics.fillRect(0, 128, this.width, this.height);
                    switch (this.transitionState) {
                        case 0:
                            if (this.frame % 150 == 0) {
                                this.transitionState = 1 + Math.abs(this.random.nextInt() % 2);
                            }
                            break;
                        case 1:
                            this.transitionX = -this.width;
                            this.transitionState = 3;
                            break;
                        case 2:
                            this.transitionX = this.width + this.width;
                            this.transitionState = 4;
                            break;
                        case 3:
                            if (this.transitionX < this.width + this.width) {
                                this.transitionX += 8;
                            } else {
                                this.transitionState = 0;
                            }
                            break;
                        case 4:
                            if (this.transitionX >= -this.width) {
                                this.transitionX -= 8;
                            } else {
                                this.transitionState = 0;
                            }
                            break;
                    }

                    // The labels are drawn by GameCanvas.drawText; the score shown includes
                    // bonusScore.
                    GameCanvas.drawText(graphics, "health", 8, 4, 0);
                    GameCanvas.drawText(graphics, "score:" + (this.score + this.bonusScore), 8, 12, 0);
                    // Health food can push damage below 0, so it is clamped before the bar uses
                    // it.
                    if (this.damage < 0) {
                        this.damage = 0;
                    }

                    graphics.setColor(255, 255, 255);
                    // Health bar at (45, 4), 50 px wide: white background, red for the health
                    // left, black outline. Example: damage 15 leaves 35 px red.
                    graphics.fillRect(45, 4, 50, 4);
                    graphics.setColor(255, 0, 0);
                    graphics.fillRect(45, 4, 50 - this.damage, 4);
                    graphics.setColor(0, 0, 0);
                    graphics.drawRect(45, 4, 50, 4);
                    // At 50 or more the bar shows empty and endGame switches screens; paint then
                    // finishes this frame normally.
                    if (this.damage >= 50) {
                        this.damage = 50;
                        this.endGame();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // The paused frame draws only a white band with PAUSED centered on the screen.
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, this.height / 2 - 10, this.width, 20);
            graphics.setColor(0, 0, 0);
            graphics.drawString("PAUSED", this.width / 2, this.height / 2 - 8, 17);
        }
    }

    /**
     * Only sets flags or switches screens; all movement happens in the next paint. Several actions
     * pair a keypad constant with a negative device key code, and keys with no action here do
     * nothing in either state.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
            case KEY_POUND:
                // Pause toggles in any state and repaints so the band appears or goes.
                this.paused = !this.paused;
                this.repaint();
                break;
            case -6:
            case KEY_STAR:
                // Leaving mid-game is allowed only while running in state 0. It sets the midlet
                // class's static screenState to 15 and shows midlet.gameCanvas. Nothing is reset
                // here.
                if (!this.paused && this.state == 0) {
                    GhettoGirls_N40.screenState = 15;
                    this.midlet.display.setCurrent(this.midlet.gameCanvas);
                    return;
                }
                break;
            case -5:
            case KEY_NUM5:
                if (!this.paused) {
                    return;
                }
                break;
            case -4:
            case KEY_NUM6:
                if (!this.paused) {
                    return;
                }
                break;
            case -3:
            case KEY_NUM4:
                if (!this.paused) {
                    return;
                }
                break;
            case -2:
            case KEY_NUM8:
                if (!this.paused) {
                    return;
                }
                break;
            case -1:
            case KEY_NUM2:
                if (!this.paused) {
                    switch (this.state) {
                        case 0:
                            // A jump starts only from running (state 0), so pressing again in
                            // mid-air, during a bounce or during a knockback does nothing. Key 2
                            // jumps lane 1, the middle character.
                            if (this.laneState[1] == 0) {
                                this.laneState[1] = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                }
                break;
            case KEY_NUM0:
                if (!this.paused) {
                    return;
                }
                break;
            case KEY_NUM1:
                if (!this.paused) {
                    switch (this.state) {
                        case 0:
                            // Key 1 jumps lane 2, the leftmost character at x 10.
                            if (this.laneState[2] == 0) {
                                this.laneState[2] = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                }
                break;
            case KEY_NUM3:
                if (!this.paused) {
                    switch (this.state) {
                        case 0:
                            // Key 3 jumps lane 0, the rightmost character at x 47.
                            if (this.laneState[0] == 0) {
                                this.laneState[0] = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                }
                break;
            case KEY_NUM7:
                if (!this.paused) {
                    return;
                }
                break;
            case KEY_NUM9:
                if (!this.paused) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Prepares a new game: resetRound for the obstacle, then the characters' positions and states,
     * scores, damage and timers. levelProgress 10 makes the first paint show the banner and bump
     * stage. stage, phase, paused and tick are left as they are.
     */
    final void resetGame() {
        this.resetRound();

        // Restores each lane to standing at its default spot, with no knockback offset, bounce,
        // blink or damage guard.
        for (int lane = 0; lane < this.laneState.length; ++lane) {
            this.laneState[lane] = 0;
            this.laneOffset[lane] = 0;
            this.laneRise[lane] = 0;
            this.laneRise[lane] = 0;
            this.laneAnimTimer[lane] = 0;
            this.laneFlag[lane] = 0;
            this.laneX[lane] = this.defaultLaneX[lane];
            this.laneY[lane] = this.defaultLaneY[lane];
            this.laneYLevels[lane] = this.defaultLaneYLevels[lane];
        }

        // With scrollX and actionCountdown both 0, the first gameplay frame picks an obstacle at
        // once.
        this.scrollX = 0;
        this.frameIndex = 0;
        this.actionCountdown = 0;
        this.healthFood = 0;
        this.swayPosition = 0;
        // This 0 is replaced by +1 on the first paint, since swayPosition is 0.
        this.swayDirection = 0;
        this.score = 0;
        this.frame = 0;
        this.finalScore = 0;
        this.damage = 0;
        this.transitionX = 0;
        this.transitionState = 0;
        this.binY = 94;
        this.messageTimer = 0;
        this.levelProgress = 10;
        this.bonusState = 0;
        this.bonusScore = 0;
    }

    /**
     * Freezes the total into finalScore, sets screenState 17 and shows midlet.gameCanvas. paint
     * calls it when damage reaches 50.
     */
    private void endGame() {
        this.finalScore = this.score + this.bonusScore;
        GhettoGirls_N40.screenState = 17;
        this.midlet.display.setCurrent(this.midlet.gameCanvas);
    }

    /**
     * Clears everything about the current obstacle and the bonus food so the next obstacle starts
     * fresh. Lane positions and states, score, damage, levelProgress and phase are not touched.
     */
    final void resetRound() {
        for (int item = 0; item < this.foodX.length; ++item) {
            // x 500 parks items right of the screen until the bonus round places or scrolls them.
            this.foodX[item] = 500;
            this.foodY[item] = 0;
            this.foodType[item] = 0;
            this.foodTaken[item] = 0;
        }

        // The popup flags and timers restart here and nowhere else.
        for (int lane = 0; lane < this.laneActive.length; ++lane) {
            this.laneActive[lane] = 0;
            this.laneTimer[lane] = 0;
        }

        this.airborneFlag = 0;
        this.bonusTimer = 0;
        this.flashActive = 0;
        this.flashTimer = 0;
        // Every obstacle kind, and the health food, starts at x 200.
        this.binX = 200;
        this.attackMode = 0;
        this.attackTimer = 0;
        this.slideOffset = 0;
        this.hitCount = 0;
        this.enemyDrop = 0;
        this.subState = 0;
        this.subPhase = 0;
        this.laneHit[0] = 0;
        this.laneHit[1] = 0;
        this.laneHit[2] = 0;
        this.subState = 0;
        // healthFood is zeroed here, so callers that want health food choose its kind only after
        // calling this.
        this.healthFood = 0;
        this.airborneFlag = 0;
        this.hitLane0 = false;
        this.hitLane1 = false;
        this.hitLane2 = false;
        this.hitLaneA0 = false;
        this.hitLaneA1 = false;
        this.hitLaneA2 = false;
        this.hitLaneB0 = false;
        this.hitLaneB1 = false;
        this.hitLaneB2 = false;
    }

    /**
     * Requests a repaint of the full width by height. Because paint runs the game step, each call
     * that leads to a paint advances the game one frame.
     */
    public final void refresh() {
        this.repaint(0, 0, this.width, this.height);
    }
}
