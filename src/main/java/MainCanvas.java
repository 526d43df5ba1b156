/*
 * Routes the game between screens by integer command: splash, menu, rules and score texts, the
 * dice roll screen, white's checker placement and the animated computer move. turnState's
 * leftBlack and rightBlack carry whose turn it is: false/true is the opening roll, true/true
 * black's turn and false/false white's. Command 22 dispatches on those flags, and commands 20 and
 * 21 decide after each white or computer step whether the turn or the game is over. A finished
 * game updates the scores, sets phase to -1 and saves.
 */
import java.io.IOException;

/**
 * Each command passed to switchScreen selects the next screen. Screens are built on first use and
 * reused after that, so state a screen keeps carries over between visits.
 */
public final class MainCanvas extends BaseCanvas {
    private SplashScreen splashScreen = null;
    private SplashScreen2 startScreen = null;
    private MenuScreen mainMenu = null;
    private boolean gameStarted = false;
    private RulesScreen infoScreen = null;
    private RollScreen turnState = null;
    private GameOverScreen2 textScreen = null;
    private GameOverScreen messageScreen = null;
    private BoardScreen boardScreen = null;
    private PlacementScreen placementScreen = null;

    public final void init() {
        // Registers this canvas in the shared game object; the splash screen is set directly,
        // without reset.
        super.game.canvas = this;
        splashScreen = new SplashScreen();
        super.screen = splashScreen;
    }

    /**
     * Soft keys go to command 3, which does nothing until command 2 has set gameStarted.
     */
    public final void showMenu() {
        switchScreen(3);
    }

    private void showScreen(Screen next) {
        // reset runs before the screen is published, so the repaint thread never paints a screen
        // that hasn't been reset.
        next.reset();
        super.screen = next;
    }

    private void chooseFirstPlayer() {
        // A double on the opening roll decides nothing, so the roll screen is shown again with the
        // opening flags unchanged.
        if (super.game.dice.isDouble) {
            showScreen(turnState);
            return;
        }
        if (textScreen == null) {
            textScreen = new GameOverScreen2();
        }
        textScreen.title = "БЕЛЫЕ НАЧИНАЮТ";
        turnState.leftBlack = false;
        // The higher die wins: 2 on the left and 5 on the right gives black the first move; a tie
        // can't reach here.
        if (super.game.dice.dice[0] < super.game.dice.dice[1]) {
            textScreen.title = "ЧЁРНЫЕ НАЧИНАЮТ";
            turnState.leftBlack = true;
        }
        showScreen(textScreen);
    }

    private void finishGame(boolean whiteWon) {
        if (messageScreen == null) {
            messageScreen = new GameOverScreen();
        }
        if (whiteWon) {
            messageScreen.message = "БЕЛЫЕ ВЫИГРАЛИ";
            super.game.playerTwoScore++;
            // A second point is added when hasAllWhiteOnBoard holds; a black win does the same
            // with hasAllBlackOnBoard.
            if (super.game.board.hasAllWhiteOnBoard()) {
                super.game.playerTwoScore++;
            }
        } else {
            messageScreen.message = "ЧЁРНЫЕ ВЫИГРАЛИ";
            super.game.playerOneScore++;
            if (super.game.board.hasAllBlackOnBoard()) {
                super.game.playerOneScore++;
            }
        }
        // phase -1 keeps the continue item out of the menu built by command 3.
        super.game.phase = -1;
        super.game.saveGame();
        showScreen(messageScreen);
    }

    private void prepareMenu() {
        if (mainMenu == null) {
            mainMenu = new MenuScreen();
        }
        // The menu object is reused, so its items are cleared and the selection returned to the
        // first entry before each rebuild.
        mainMenu.clearItems();
        mainMenu.selected = 0;
    }

    public final void switchScreen(int screenId) {
        switch (screenId) {
            case 0:
                super.game.midlet.notifyDestroyed();
                return;
            case 1:
                if (startScreen == null) {
                    startScreen = new SplashScreen2();
                }
                showScreen(startScreen);
                return;
            case 2:
                super.game.initialize();
                gameStarted = true;
                switchScreen(3);
                return;
            case 3:
                if (gameStarted) {
                    prepareMenu();
                    mainMenu.addItem("новая игра", 11);
                    // Continue is offered, and preselected, only while phase is 0 or above.
                    if (super.game.phase >= 0) {
                        mainMenu.addItem("продолжить", 12);
                        mainMenu.selected = 1;
                    }
                    mainMenu.addItem("правила", 14);
                    mainMenu.addItem("счет", 98);
                    mainMenu.addItem("о компании", 96);
                    mainMenu.addItem("ещё игры", 95);
                    mainMenu.addItem("выход", 0);
                    mainMenu.rightAction = 911;
                    showScreen(mainMenu);
                    return;
                }
                // Before gameStarted the menu is not built and the current screen stays.
                break;
            case 11:
                super.game.board.reset();
                if (this.turnState == null) {
                    this.turnState = new RollScreen();
                }
                // Case 22 reads leftBlack false with rightBlack true as the opening roll that
                // chooses the first player.
                this.turnState.leftBlack = false;
                this.turnState.rightBlack = true;
                showScreen(this.turnState);
                return;
            case 12:
                super.game.loadGame();
                if (this.turnState == null) {
                    this.turnState = new RollScreen();
                }
                // Phase 0 or 2 resumes at the roll screen, white for 0 and black for 2; any other
                // phase goes straight through command 22, as black only for phase 3.
                if (super.game.phase == 0 || super.game.phase == 2) {
                    this.turnState.leftBlack = super.game.phase == 2;
                    this.turnState.rightBlack = this.turnState.leftBlack;
                    showScreen(this.turnState);
                    return;
                }
                this.turnState.leftBlack = super.game.phase == 3;
                this.turnState.rightBlack = this.turnState.leftBlack;
                switchScreen(22);
                return;
            case 14:
                if (infoScreen == null) {
                    infoScreen = new RulesScreen();
                }
                infoScreen.loadRules();
                showScreen(infoScreen);
                return;
            case 20:
                // A zero from countCheckers ends the game as a white win.
                if (super.game.board.countCheckers() == 0) {
                    finishGame(true);
                    return;
                }
                // available is true for each die that is still unspent. When none is left, the turn
                // passes to black. Otherwise white places another checker.
                if (!super.game.dice.hasUnusedDie()) {
                    this.turnState.leftBlack = true;
                    this.turnState.rightBlack = true;
                    showScreen(this.turnState);
                    return;
                }
                showScreen(placementScreen);
                return;
            case 21:
                // current indexes the computer's move list. Once it reaches count, every planned
                // move has been animated.
                boardScreen.path.current++;
                if (boardScreen.path.current == boardScreen.path.count) {
                    // setBlackSide(false) is applied before counting; a zero count ends the game
                    // as a black win, otherwise white rolls next.
                    super.game.board.setBlackSide(false);
                    if (super.game.board.countCheckers() == 0) {
                        finishGame(false);
                        return;
                    }
                    this.turnState.leftBlack = false;
                    this.turnState.rightBlack = false;
                    showScreen(this.turnState);
                    return;
                }
                showScreen(boardScreen);
                return;
            case 22:
                if (!this.turnState.leftBlack && this.turnState.rightBlack) {
                    chooseFirstPlayer();
                    return;
                }
                if (this.turnState.leftBlack) {
                    if (boardScreen == null) {
                        boardScreen = new BoardScreen();
                    }
                    super.game.board.setBlackSide(false);
                    // A fresh MoveSearch fills boardScreen.path; when it finds no move the turn
                    // goes straight back to white with nothing animated.
                    new MoveSearch().findBestMoves(super.game.board, super.game.dice, boardScreen.path);
                    if (boardScreen.path.count == 0) {
                        this.turnState.leftBlack = false;
                        this.turnState.rightBlack = false;
                        showScreen(this.turnState);
                        return;
                    }
                    boardScreen.path.current = 0;
                    showScreen(boardScreen);
                    return;
                }
                // For white's turn the board gets setBlackSide(true) and placement restarts at
                // stage 0.
                super.game.board.setBlackSide(true);
                if (placementScreen == null) {
                    placementScreen = new PlacementScreen();
                }
                placementScreen.stage = 0;
                showScreen(placementScreen);
                return;
            case 23:
                // After the first player is chosen this turns the opening pair into false/false or
                // true/true.
                this.turnState.rightBlack = this.turnState.leftBlack;
                showScreen(this.turnState);
                return;
            case 95:
                try {
                    String url = "http://wap.developer.example/g/";
                    // The MenuLink application property, when present, replaces the default
                    // address after trimming; one specific ending is swapped for a fixed template
                    // address.
                    String appProperty = super.game.midlet.getAppProperty("MenuLink");
                    if (appProperty != null) {
                        url = appProperty.trim();
                    }
                    if (url.endsWith("publisher.example/event.php?v=1")) {
                        url = "http://wapg.publisher.example/event.php?v=APP_ID&d=PARTNER_ID";
                    }
                    // A failed request is ignored, and the MIDlet exits either way through command
                    // 0.
                    super.game.midlet.platformRequest(url);
                } catch (IOException e) {
                }
                super.game.switchScreen(0);
                break;
            case 96:
                if (infoScreen == null) {
                    infoScreen = new RulesScreen();
                }
                // Uses '#' between entries, as every text passed to setText here does.
                infoScreen.setText("Разработчик игры:#Компания Example Studio#WAP.DEVELOPER.EXAMPLE");
                showScreen(infoScreen);
                return;
            case 97:
                return;
            case 98:
                if (infoScreen == null) {
                    infoScreen = new RulesScreen();
                }
                // Shows playerTwoScore, the white wins total, before playerOneScore, the black
                // one.
                infoScreen.setText("Общий счёт:#Игрок : телефон##" + super.game.playerTwoScore + " : " + super.game.playerOneScore);
                showScreen(infoScreen);
                return;
            case 911:
                // Diagnostics screen reached through the menu's right action
                if (infoScreen == null) {
                    infoScreen = new RulesScreen();
                }
                infoScreen.setText(memoryInfo());
                showScreen(infoScreen);
                return;
            default:
                return;
        }
    }

    private String memoryInfo() {
        // gc runs first so freeMemory counts memory reclaimed just now; a missing system property
        // is concatenated as the word null.
        Runtime runtime = Runtime.getRuntime();
        runtime.gc();
        return "MemTotal: " + runtime.totalMemory() + "#"
                + "MemFree: " + runtime.freeMemory() + "#"
                + "Screen: " + super.width + "x" + super.height + "#"
                + "Sys.config: " + System.getProperty("microedition.configuration") + "#"
                + "Sys.profiles: " + System.getProperty("microedition.profiles") + "#"
                + "Sys.platform: " + System.getProperty("microedition.platform") + "#"
                + "Sys.locale: " + System.getProperty("microedition.locale") + "#"
                + "Sys.encoding: " + System.getProperty("microedition.encoding") + "#";
    }
}
