/**
 * Holds the game's player-facing text as static final string tables, with no methods or instance
 * state, so callers read the arrays directly. Every table except the alphabet is indexed first by
 * language and has five language entries, and a given language index picks the same language in
 * each table. Two-dimensional tables, such as the menu, mode, hint and tutorial tables, then take
 * a second index for the item within that language's row. Rows of one table can differ in length,
 * so an item index must be checked against the row it reads. Several long entries embed the
 * literal two-character sequence /n rather than a newline escape.
 */
public final class GameStrings {
    /**
     * Main menu item titles, one row per language.
     */
    public static final String[][] mainMenuItems = new String[][]{
            {"\u5f00\u59cb\u6e38\u620f", "\u6392\u884c\u699c", "\u97f3\u91cf\u8bbe\u7f6e", "\u5e2e\u52a9\u4fe1\u606f", "\u5173\u4e8e\u4fe1\u606f", "\u9000\u51fa"},
            {"D\u9599arrer Partie", "Classement", "Options", "Aide", "? propos", "Plus de Jeux", "Quitter"},
            {"Spiel beginnen", "Punktetafel", "Optionen", "Hilfe", "Info", "Mehr Spiele", "Beenden"},
            {"Iniciar partida", "R\u958fords", "Opciones", "Ayuda", "Acerca de", "M\u91a9 juegos", "Salir"},
            {"Inizia partita", "Classifica", "Opzioni", "Guida", "Info", "Altri giochi", "Esci"}
    };

    /**
     * Pause menu item titles, one row per language.
     */
    public static final String[][] pauseMenuItems = new String[][]{
            {"\u7ee7\u7eed\u6e38\u620f", "\u4e3b\u83dc\u5355", "\u97f3\u91cf\u8bbe\u7f6e", "\u5e2e\u52a9\u4fe1\u606f"},
            {"Reprendre partie", "Menu principal", "Options", "Aide"},
            {"Spiel fortsetzen", "Hauptmen?", "Optionen", "Hilfe"},
            {"Seguir", "Men? principal", "Opciones", "Ayuda"},
            {"Riprendi", "Menu principale", "Opzioni", "Guida"}
    };

    /**
     * Game mode names, one row per language.
     */
    public static final String[][] modeNames = new String[][]{
            {"\u5173\u5361\u6a21\u5f0f", "\u6311\u6218\u6a21\u5f0f", "\u968f\u673a\u6a21\u5f0f", "\u521b\u610f\u6a21\u5f0f"},
            {"Didacticiel", "Mode Arcade", "Contre-la-montre", "Al\u958dtoire", "Mode Cr\u958dtivit?"},
            {"Lehrgang", "Arcademodus", "Zeitspiel", "Beliebig", "Kreativit\u92desmodus"},
            {"Tutorial", "Modo Arcade", "Contrarreloj", "Aleatorio", "Modo Creatividad"},
            {"Tutorial", "Mod. Arcade", "Cronometro", "Casuale", "Mod. Fantasia"},
    };
    /**
     * Start menu items.
     */
    public static final String[][] startMenuItems = new String[][]{
            {"\u65b0\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f"},
            {"Nouveau jeu", "Continuer"},
            {"Neues Spiel", "Weiter"},
            {"Nuevo juego", "Continuar"},
            {"Nuovo gioco", "Continua"},
    };
    /**
     * Lowercase letters a to z.
     */
    public static final String[] alphabet = new String[]{
            "a", "b", "c", "d", "e", "f", "g", "h",
            "i", "j", "k", "l", "m", "n", "o", "p",
            "q", "r", "s", "t", "u", "v", "w", "x",
            "y", "z"
    };

    /**
     * Hint text reminding the player to press the left soft key.
     */
    public static final String[][] leftSoftKeyHint = new String[][]{
            {"\u6309\u5de6\u8f6f\u952e\u7ee7\u7eed"},
            {"Appuie sur touche", " de s\u9598ection gauche"},
            {"Link. Ausw.taste dr\u9edeken"},
            {"Pulsa la t. sel. izquierda"},
            {"Premi tasto funz. sx"}
    };

    /**
     * Hint text reminding the player to press any key.
     */
    public static final String[] anyKeyHint = new String[]{
            "\u6309\u4efb\u610f\u952e\u7ee7\u7eed",
            "Appuie sur une touche",
            "Bel. Taste dr\u9edeken",
            "Pulsa una tecla",
            "Premi un tasto"
    };
    /**
     * Loading text.
     */
    public static final String[] loadingText = new String[]{
            "\u52a0\u8f7d\u4e2d",
            "Chargement en cours",
            "Laden?",
            "Cargando",
            "Caricamento"
    };
    /**
     * Text to use when exiting the game.
     */
    public static final String[] exitConfirmText = new String[]{
            "\u9000\u51fa\u6e38\u620f?",
            "Confirmer?",
            "Sicher?",
            "\u7e00st\u91a9 Seguro?",
            "Confermi?"
    };
    /**
     * YES word.
     */
    public static final String[] yesText = new String[]{
            "\u662f",
            "Oui",
            "Ja",
            "S?",
            "S?"
    };
    /**
     * NO word.
     */
    public static final String[] noText = new String[]{
            "\u5426",
            "Non",
            "Nein",
            "No",
            "No"
    };
    /**
     * CONTINUE word.
     */
    public static final String[] continueText = new String[]{
            "\u7ee7\u7eed",
            "OK",
            "OK",
            "OK",
            "OK"
    };
    /**
     * Quit word.
     */
    public static final String[] quitText = new String[]{
            "\u9000\u51fa",
            "Quitter",
            "Abbruch",
            "Salir",
            "Uscire"
    };
    /**
     * Prompt asking the player to enter a name.
     */
    public static final String[] namePrompt = new String[]{
            "\u8bf7\u8f93\u5165\u59d3\u540d\uff1a",
            "Saisis ton nom",
            "Name:",
            "Nombre",
            "Inserisci nome"
    };
    /**
     * Text to display when the player fails a challenge.
     */
    public static final String[] challengeFailedText = new String[]{
            "\u6311\u6218\u5931\u8d25",
            "Vous avez \u958fhou?",
            "Sie fielen aus",
            "Usted fall?",
            "Siete venuto a mancare"
    };

    /**
     * Prompt asking whether sound should be enabled.
     */
    public static final String[] soundPrompt = new String[]{
            "\u9700\u8981\u58f0\u97f3\u5417\uff1f",
            "Veux-tu activer le son?",
            "Willst du Ton?",
            "\u7e0eonido?",
            "Attivare l'audio?"
    };

    /**
     * Text to display in front of the volume bar.
     */
    public static final String[] volumeLabel = new String[]{
            "\u97f3\u91cf",
            "Volume",
            "Volumen",
            "Volumen",
            "Volume"
    };
    /**
     * Time label.
     */
    public static final String[] timeLabel = new String[]{
            "\u65f6\u95f4",
            "Temps",
            "Zeit",
            "Tiempo",
            "Tempo"
    };
    /**
     * Score label.
     */
    public static final String[] scoreLabel = new String[]{
            "\u5f97\u5206",
            "Score",
            "Score",
            "Puntuacion",
            "Record"
    };
    /**
     * Level label.
     */
    public static final String[] levelLabel = new String[]{
            "\u5173\u5361",
            "Niveau",
            "Level",
            "Nivel",
            "Livello"
    };
    /**
     * Progress label.
     */
    public static final String[] progressLabel = new String[]{
            "\u5b8c\u6210\u5ea6",
            "Progression",
            "Fortschritt",
            "Progreso",
            "Progreso"
    };
    /**
     * Text to display when player completes the level.
     */
    public static final String[] levelClearedText = new String[]{
            "\u606d\u559c\u8fc7\u5173",
            "F\u9598icitations",
            "Gl\u9edekwunsch",
            "Enhorabuena",
            "Complimenti"
    };
    /**
     * Text to display when the pieces are arranged in a way that does not solve the puzzle.
     */
    public static final String[] wrongSolutionText = new String[]{
            "\u6446\u6cd5\u9519\u8bef,\u8bf7\u7528\u5176\u4ed6\u6446\u6cd5\u5b8c\u6210\u56fe\u5f62.",
            "Pas de chance. Tu dois trouver une autre mani\u9462e de terminer le puzzle.",
            "Tut mir leid, du musst versuchen, das Puzzle auf andere Art abzuschlie\u905dn.",
            "Lo siento, busca otro modo de completar el puzzle.",
            "Spiacente, devi trovare un altro modo di completare il puzzle."
    };

    /**
     * Game introduction and controls text.
     */
    public static final String[] introText = new String[]{
            "\u6e38\u620f\u4ecb\u7ecd:/n/n\u4e03\u5de7\u677f,\u662f\u4e2d\u56fd\u53e4\u4ee3\u7684\u4e00\u79cd\u62fc\u677f\u73a9\u5177./n \u4e03\u5de7\u677f\u4e2d\u6709\u957f\u65b9\u5f62\u3001\u5e73\u884c\u56db\u8fb9\u5f62\u548c\u4e09\u89d2\u5f62./n\u5b83\u7684\u6570\u76ee\u4e0d\u591a,\u5374\u80fd\u62fc\u51fa\u5f88\u591a\u79cd\u56fe\u5f62,\u5982\u80fd\u62fc\u51fa\u4ece0\u52309\u7684\u5341\u4e2a\u6570\u5b57,\u6216\u6c49\u8bed\u62fc\u97f3\u5b57\u6bcd,\u4e5f\u80fd\u62fc\u51fa\u51e0\u4f55\u56fe\u5f62\u3001\u52a8\u7269\u3001\u5efa\u7b51\u7269\u7b49./n\u90a3\u7b80\u7b80\u5355\u5355\u7684\u4e03\u5757\u677f,\u80fd\u62fc\u51fa\u5343\u53d8\u4e07\u5316\u7684\u56fe\u5f62./n/n/n\u64cd\u4f5c\u8bf4\u660e\uff1a/n\u63a7\u5236\u5bfc\u822a\u952e\u5de6\u53f3\u6216\u6570\u5b57\u952e4\u548c6\u662f\u5de6\u53f3\u79fb\u52a8\u9009\u62e9\u4e03\u5de7\u677f,/n\u63095\u952e\u662f\u9009\u62e9\u4e03\u5de7\u677f,\u63a7\u5236\u5bfc\u822a\u952e\u4e0a\u4e0b\u5de6\u53f3\u6216\u6570\u5b57\u952e2\u30014\u30016\u30018\u4e3a\u79fb\u52a8\u6240\u9009\u62e9\u4e03\u5de7\u677f,/n\u63091\u952e\u662f\u5411\u5de6\u65cb\u8f6c\u6240\u9009\u4e03\u5de7\u677f,\u63093\u952e\u662f\u5411\u53f3\u65cb\u8f6c\u6240\u9009\u4e03\u5de7\u677f,\u518d\u63095\u952e\u662f\u653e\u4e0b\u6240\u9009\u4e03\u5de7\u677f,/n\u6309*\u952e\u662f\u64a4\u6d88\u4e00\u6b65,\u6309#\u952e\u662f\u64a4\u6d88\u6240\u6709\u5df2\u62fc\u597d\u7684\u4e03\u5de7\u677f/n\u5de6\u8f6f\u952e/\u786e\u5b9a,\u83dc\u5355/n\u53f3\u8f6f\u952e/\u8fd4\u56de",
            "Pr\u959fentation du jeu : /n/nTangram est un jeu traditionnel de puzzle chinois./n Le puzzle de Tangram comprend un carr?, un parall\u9598ogramme et des triangles./nLe but du jeu est de terminer les puzzles en utilisant les formes fournies./nM\u962de un si petit nombre de formes se combinent en une diversit? d'images.Par exemple, les chiffres de 0 ? 9, l'alphabet phon\u95a0ique chinois, des formes g\u959bm\u95a0riques, des animaux et bien d'autres.Commandes : /nChoisir une forme : Gauche/4, Droite/6,/n Confirmer/5  /nD\u959clacer une forme : Haut/2, Gauche/4, Droite/6, Bas/8, /nFaire pivoter vers la gauche 1, /nFaire pivoter vers la droite 3, /nMettre la forme en place 5, /nRetirer la forme en place *, /nRed\u9599arrer #, /nPause/Menu : touche de s\u9598ection gauche, Retour: touche de s\u9598ection droite.",
            "Spieleinleitung: /n/nTangram ist ein uraltes chinesisches Puzzle./n Das Tangram-Puzzle umfasst ein Quadrat, ein Parallelogramm und Dreiecke./nZiel des Spiels ist es das Puzzle mit den bereitgestellten Formen zu beenden./nSelbst mit diesen wenigen Formen kann man viele verschiedene Bilder und Formen erschaffen./n Zum Beispiel die Zahlen 0-9, das chinesische phonetische Alphabet, geometrische Formen, Tiere u.v.a.Steuerung: Formwahl: /nLinks/4, Rechts/6, Best\u92deigen/5   /nForm bewegen: Oben/2, Links/4, Rechts/6, Unten/8,/n Form nach links drehen 1, Form nach rechts drehen 3, Form platzieren 5, /nGew\u92d2lte Form entfernen *, Neustart #, /nPause/Men? Link. Ausw.taste, Zur\u9edek: Rechte Ausw.taste",
            "El juego: /n/nTangram es un antiguo puzzle japon\u959f./n El puzzle de Tangram tiene un cuadrado, un paralelogramo y tri\u91a4gulos./nEl objetivo del juego es completar el puzzle usando las formas disponibles./nCon un n\u9dd0ero tan limitado de formas, se pueden crear muchas im\u9199enes y formas diferentes. Por ejemplo, los n\u9dd0eros 0-9, el alfabeto fon\u95a0ico japon\u959f, formas geom\u95a0ricas o animales, entre otros.Controles: /nSeleccionar forma: izquierda/4, derecha/6, t. acci\u9ac7/5  /n Mover forma: arriba/2, izquierda/4, derecha/6, abajo/8, /nGirar forma izquierda 1, Girar forma derecha 3, Colocar forma 5, /nEliminar forma seleccionada *, Reiniciar #, /nDetener/Men? Tecla de selecci\u9ac7 izquierda, Volver: Tecla de selecci\u9ac7 derecha",
            "Introduzione: /n/nIl Tangram ? un antico rompicapo cinese./n Il puzzle Tangram contiene un quadrato, un parallelogramma e triangoli./nScopo del gioco: completare i puzzle usando le forme fornite./nCon questi pochi elementi ? possibile creare tantissime forme e immagini diverse./nAd esempio i numeri da 0 a 9, l'alfabeto fonetico cinese, forme geometriche, animali.../nComandi: /nSeleziona forma: Sinistra/4, Destra/6,Conferma/5   /nSposta forma: Su/2, Sinistra/4, Destra/6, Gi?/8, /nRuota forma a sx 1, Ruota forma a dx 3, Posiziona forma 5, /nElimina forma selezionata *, Ricomincia #, /nPausa/Menu: Tasto funz. sx, Ritorno: Tasto funz. dx"
    };
    /**
     * Descriptions of the game modes, one row per language.
     */
    public static final String[] modeDescriptions[] = new String[][]{
            {
                    "\u968f\u673a\u6a21\u5f0f:/n\u6b64\u6a21\u5f0f\u4e0b\u53ef\u4ece\u5168\u90e8200\u4e2a\u62fc\u56fe\u4e2d\u968f\u673a\u6311\u9009\u4e00\u4e2a\u8fdb\u884c\u6e38\u620f.",
                    "\u6311\u6218\u6a21\u5f0f:/n\u6b64\u6a21\u5f0f\u4e0b\u6e38\u620f\u5206\u4e3a\u5341\u4e2a\u7b49\u7ea7,\u6bcf\u4e2a\u7b49\u7ea7\u968f\u673a\u51fa\u73b0\u4e00\u5173,\u6bcf\u5173\u65f6\u95f4\u4e3a5\u5206\u949f,/n\u5f00\u59cb\u6e38\u620f\u4e4b\u540e\u65f6\u95f4\u4e0d\u65ad\u51cf\u5c11,\u65f6\u95f4\u7ed3\u675f\u5219\u91cd\u65b0\u6311\u6218\u6b64\u7b49\u7ea7,\u4e2d\u95f4\u9000\u51fa\u53ef\u9009\u62e9\u7ee7\u7eed\u6e38\u620f\u6765\u7ee7\u7eed\u5b8c\u6210, /n\u5168\u90e8\u5341\u4e2a\u7b49\u7ea7\u5b8c\u6210\u4e4b\u540e\u8fdb\u5165\u6392\u884c\u699c\u8ba1\u5206./n",
                    "\u5173\u5361\u6a21\u5f0f:/n\u6b64\u6a21\u5f0f\u4e0b\u6e38\u620f\u5206\u4e3a\u5341\u4e2a\u7b49\u7ea7,\u6bcf\u4e2a\u7b49\u7ea7\u6709\u5341\u4e2a\u5c0f\u5173,/n\u5728\u6bcf\u4e2a\u7b49\u7ea7\u4e0b\u9762\u53ef\u968f\u610f\u6311\u6218\u4efb\u4e00\u5c0f\u5173,\u5f53\u6bcf\u4e2a\u7b49\u7ea7\u4e0b\u7684\u6240\u6709\u5c0f\u5173\u5168\u90e8\u6311\u6218\u5b8c\u6210,\u5373\u53ef\u5f00\u542f\u4e0b\u4e00\u7b49\u7ea7\u7ee7\u7eed\u6311\u6218!",
                    "\u521b\u610f\u6a21\u5f0f\uff1a/n\u6b64\u6a21\u5f0f\u4e0b\u5b8c\u5168\u6ca1\u6709\u62fc\u56fe\u7684\u9650\u5236,\u53ef\u4ee5\u5c06\u4e03\u5757\u677f\u968f\u610f\u5728\u7f51\u683c\u4e0a\u6446\u653e,\u968f\u610f\u521b\u9020\u5c5e\u4e8e\u81ea\u5df1\u7684\u4e03\u5de7\u677f\u56fe\u5f62."
            },
            {
                    "Mode Al\u958dtoire : /nr\u959fous des Tangrams choisis au hasard.",
                    "Contre-la-montre : /n attaque-toi ? 10 niveaux choisis au hasard et r\u959fous-les dans le temps imparti. /nLe compte ? rebours se d\u958flenche d\u9463 que la partie commence et tu perds le d\u9592i si le temps imparti arrive ? sa fin.",
                    "Mode Arcade : /nTriomphe de 10 niveaux, chacun contenant 10 puzzles. Peu importe l'ordre dans lequel tu les abordes, mais il te faut r\u959foudre tous les 10 pour d\u95a2errouiller le niveau suivant.",
                    "Mode Cr\u958dtivit? : /nune page blanche t'incite ? cr\u9591r tes propres motifs Tangram."
            },
            {
                    "Beliebiger Modus: /nSpiele willk\u9ef5lich  gew\u92d2lte Tangrams.",
                    "Zeitspielmodus: /nSpiele dich durch 10 Level, die willk\u9ef5lich gew\u92d2lt werden, und schlie\u905d sie innerhalb des Zeitrahmens ab. Der Timer startet, sobald das Spiel beginnt, und wenn dir die Zeit ausgeht, verlierst du diese Herausforderung./n Der Timer startet, sobald das Spiel beginnt, und wenn dir die Zeit ausgeht, verlierst du diese Herausforderung.",
                    "Arcademodus: /nSpiele dich durch 10 Level, jedes mit 10 Tangram-Puzzles./n Du kannst die Tangram-Puzzles in beliebiger Reihenfolge spielen, doch du musst alle 10 abschlie\u905dn, um den n\u92cdhsten Level frei zu schalten.",
                    "Kreativit\u92desmodus: /nEin leeres Blatt, auf dem du deine eigenen Tangram-Muster erschaffen kannst."
            },
            {
                    "Modo Aleatorio: /ncompleta Tangrams seleccionados al azar.",
                    "Modo Contrarreloj: /ncompleta los 10 niveles seleccionados al azar en un l\u97d2ite de tiempo. /nEl cron\u9ac6etro se activa al comenzar el juego. Si el tiempo se agota, habr\u91a9 fracasado en este desaf\u97d4.",
                    "Modo Arcade: /nrecorre los 10 niveles, cada uno con 10 puzzles Tangram. /nPuedes hacer los puzzles Tangram en cualquier orden, pero deber\u91a9 completar los 10 para poder pasar al nivel siguiente.",
                    "Modo Creatividad: /nun lienzo en blanco en el que crear tus propias formas de Tangram."
            },
            {
                    "Mod. Casuale: /nGioca con i Tangram selezionati in modo casuale.",
                    "Mod. Cronometro: /nGioca attraverso 10 livelli selezionati in modo casuale e completali nel tempo stabilito. /nIl timer parte quando inizia il gioco. Se scade il tempo perdi la sfida.",
                    "Mod. Arcade: /nGioca attraverso 10 livelli, ognuno dei quali contiene 10 puzzle Tangram. /nPuoi giocare con i puzzle nell'ordine che preferisci ma per sbloccare il livello successivo devi completarli tutti e 10.",
                    "Mod. Fantasia: /nUsa la tela nera per creare i tuoi Tangram personalizzati."
            }
    };

    /**
     * About/credits text, one entry per language.
     */
    public static final String[] creditsText = new String[]{
            "\u7248\u672c: 1.0.0/n\u4e2d\u56fd\u5927\u9646\u5730\u533a\u7531Northstar Media\u72ec\u5bb6\u53d1\u884c/nPower by Brightleaf/n\u5ba2\u670d\u7535\u8bdd\uff1a/n000-00000000/n\u5ba2\u670dEmail:/nhelp@distributor.example",
            "Tangram Formes parfaites/nVersion 1.1.2/nCopyright/nMaplewood Studio/nCR\u8481ITS/nProducteur /nAlex Morrow/nDana Ford/nEvan Pike/nChef programmeur/nEvan Pike/nGlen Hart/nArtiste/nIvy Lane/nKim Vale/nConcepteur/nLee Marsh/nMusique et son /nMax Reed/nQualit? /nNed Stone/nGlen Hart/nMarketing/nOlive Grant/nPat Quill/nRita Snow/ninfo@studio.example/nwww.studio.example/n/n/nNorthwind Mobile/nVice-Pr\u959fident International/nSam Tolley/nDirectrice du D\u95a2eloppement International/nTara Upton/nDirectrice du D\u95a2eloppement Production/nUna Vance/nProducteur /nVictor Wade/nProducteur associ?/nWalt Yates/nChef de projet/nZoe Abbot/nResponsable AQ/nBen Carver/nAQ/nCole Dunmore/nDean Elwood/nEli Farrow/nFinn Garner/nGus Holloway/nDirecteur Distribution/nHank Ingram/nCoordinateur Distribution/nIra Jessop/nPartenaire Distribution/nJack Kellan/nAssistants Distribution/nKurt Lomax/nLeo Mercer/nDirecteur Marketing/nMilo Norris/nRelations publiques/nNina Oakes/nDirecteur Marketing Produit/nOtto Pryor/nASSISTANCE/nPour toute assistance technique, contacter support@publisher.example /n? 2007 Northwind Mobile. Tous Droits R\u959ferv\u959f. Version Wireless d\u95a2elopp\u9591 par Maplewood Studio Corp. Maplewood et son logo sont des marques commerciales de Maplewood Studio Corp.  \u63dfangram Formes parfaites?, Northwind, Northwind Mobile et leurs logos respectifs sont des marques commerciales et/ou des marques d\u959cos\u9591s de Northwind Corp. Tous droits r\u959ferv\u959f. Tous les autres logos, marques commerciales et copyrights appartiennent ? leurs propri\u95a0aires respectifs.",
            "Tangram Superformen/nVersion 1.1.2/nCopyright/nMaplewood Studio/nMITWIRKENDE/nProduzenten/nAlex Morrow/nDana Ford/nEvan Pike/nLeitender Programmierer/nEvan Pike/nGlen Hart/nK\u9ef1stler/nIvy Lane/nKim Vale/nDesigner/nLee Marsh/nMusik und Ton/nMax Reed/nQS/nNed Stone/nGlen Hart/nMarketing/nOlive Grant/nPat Quill/nRita Snow/ninfo@studio.example/nwww.studio.example/n/n/nNorthwind Mobile/nInternationaler Vizepr\u92ddident/nSam Tolley/nDirektor f\u9ef5 Internationale Produktentwicklung/nTara Upton/nProduktionsleitung/nUna Vance/nProduzent/nVictor Wade/nAufnahmeleiter/nWalt Yates/nProjektleitung/nZoe Abbot/nQS-Leitung/nBen Carver/nQS/nCole Dunmore/nDean Elwood/nEli Farrow/nFinn Garner/nGus Holloway/nDeployment-Manager/nHank Ingram/nDeployment-Koordinator/nIra Jessop/nDeployment-Associate/nJack Kellan/nDeployment-Assistenten/nKurt Lomax/nLeo Mercer/nMarketing Direktor/nMilo Norris/nPR/nNina Oakes/nProdukt Marketing Manager/nOtto Pryor/nSUPPORT/nTechnischen Support erh\u92d6tst du \u9edaer support@publisher.example /n? 2007 Northwind Mobile. Alle Rechte vorbehalten. Wireless Version entwickelt von Maplewood Studio Corp. Maplewood und seine Logos sind Markenzeichen von Maplewood Studio Corp. \u63dfangram Superformen?, Northwind, Northwind Mobile und ihre jeweiligen Logos sind Markenzeichen und/oder registrierte Markenzeichen von Northwind Corp. Alle Rechte vorbehalten. Alle anderen Markenzeichen, Logos and Urheberrechte sind Eigentum ihrer jeweiligen Besitzer. ",
            "Tangram Grandes Formas/nVersi\u9ac7 1.1.2/nDerechos de autor/nMaplewood Studio/nCR\u8481ITOS/nProductor/nAlex Morrow/nDana Ford/nEvan Pike/nProgramador jefe/nEvan Pike/nGlen Hart/nArtista/nIvy Lane/nKim Vale/nDise\u99bbdor/nLee Marsh/nM\u9dd6ica y sonido/nMax Reed/nControl de calidad/nNed Stone/nGlen Hart/nMarketing/nOlive Grant/nPat Quill/nRita Snow/ninfo@studio.example/nwww.studio.example/n/n/nNorthwind Mobile/nVicepresidente internacional/nSam Tolley/nDirectora de desarrollo internacional /nTara Upton/nResponsable de desarrollo de la producci\u9ac7/nUna Vance/nProductor/nVictor Wade/nProductor asociado/nWalt Yates/nDirectora de proyecto/nZoe Abbot/nSupervisor de control de calidad/nBen Carver/nControl de calidad /nCole Dunmore/nDean Elwood/nEli Farrow/nFinn Garner/nGus Holloway/nResponsable de implementaci\u9ac7/nHank Ingram/nCo-ordinador de implementaci\u9ac7/nIra Jessop/nAsociado de implementaci\u9ac7/nJack Kellan/nAsistentes de implementaci\u9ac7/nKurt Lomax/nLeo Mercer/nDirector de marketing/nMilo Norris/nRelaciones p\u9dc5licas/nNina Oakes/nResponsable de marketing del producto/nOtto Pryor/nASISTENCIA T\u8480NICA/nPara recibir asistencia t\u958fnica, cont\u9195tanos en support@publisher.example /n? 2007 Northwind Mobile. Todos los derechos reservados. Versi\u9ac7 Wireless desarrollada por Maplewood Studio Corp. Maplewood y su logotipo son marcas comerciales de Maplewood Studio Corp. \u63dfangram Grandes Formas?, Northwind, Northwind Mobile y sus respectivos logotipos son marcas comerciales y/o marcas registradas de Northwind Corp. Todos los derechos reservados. Todas las dem\u91a9 marcas comerciales, logotipos y derechos de autor son propiedad de sus respectivos due\u99c9s. ",
            "Tangram Super Forme/nVersione 1.1.2/nDiritti d'autore/nMaplewood Studio/nRINGRAZIAMENTI/nProduttore/nAlex Morrow/nDana Ford/nEvan Pike/nPrimo programmatore/nEvan Pike/nGlen Hart/nArtista/nIvy Lane/nKim Vale/nDesigner/nLee Marsh/nMusica e suoni/nMax Reed/nCQ/nNed Stone/nGlen Hart/nMarketing/nOlive Grant/nPat Quill/nRita Snow/ninfo@studio.example/nwww.studio.example/n/n/nNorthwind Mobile/nVicepresidente Internazionale/nSam Tolley/nDirettore Sviluppo Internazionale/nTara Upton/nResponsabile Sviluppo Produzione/nUna Vance/nProduttore/nVictor Wade/nProduttore Associato/nWalt Yates/nResponsabile di Progetto/nZoe Abbot/nSupervisore Controllo Qualit?/nBen Carver/nControllo Qualit?/nCole Dunmore/nDean Elwood/nEli Farrow/nFinn Garner/nGus Holloway/nResponsabile Implementazione/nHank Ingram/nCoordinatore Implementazione/nIra Jessop/nAssociato Implementazione/nJack Kellan/nAssistenti Implementazione/nKurt Lomax/nLeo Mercer/nDirettore Marketing/nMilo Norris/nPubbliche Relazioni/nNina Oakes/nResponsabile Marketing Prodotto/nOtto Pryor/nSUPPORTO/nPer il supporto tecnico, si prega di contattare support@publisher.example /n? 2007 Northwind Mobile. Tutti i diritti riservati. Versione Wireless sviluppata da Maplewood Studio Corp. Maplewood e i suoi loghi sono marchi commerciali di Maplewood Studio Corp. \u63dfangram Super Forme?, Northwind, Northwind Mobile e i loro rispettivi loghi sono marchi commerciali e/o marchi commerciali registrati di Northwind Corp. Tutti i diritti riservati. Tutti gli altri marchi commerciali, loghi e diritti d'autore sono propriet? dei loro rispettivi proprietari. "
    };
    /**
     * Tutorial step texts, one row per language.
     */
    public static final String[] tutorialSteps[] = new String[][]{
            {
                    "\u64cd\u4f5c\u5de6\u53f3\u65b9\u5411\u952e\u62164/6\u952e\u79fb\u52a8\u5149\u6807\u9009\u62e9\u56fe\u5f62",
                    "\u6309ok\u952e\u62165\u952e\u786e\u8ba4\u5e76\u62ff\u8d77\u9009\u4e2d\u7684\u56fe\u5f62.",
                    "\u6309*\u952e\u653e\u56de\u9009\u4e2d\u7684\u56fe\u5f62.",
                    "\u6309\u7167\u4ee5\u4e0a\u7684\u6b65\u9aa4,\u9009\u62e9\u5e76\u62ff\u8d77\u4e00\u4e2a\u56fe\u5f62.",
                    "\u64cd\u4f5c\u65b9\u5411\u952e\u62162/4/6/8\u952e\u5c06\u9009\u62e9\u7684\u56fe\u5f62\u653e\u5728\u5408\u9002\u7684\u4f4d\u7f6e",
                    "\u63091\u952e\u5411\u5de6\u65cb\u8f6c\u56fe\u5f62,\u63093\u952e\u5411\u53f3\u65cb\u8f6c\u56fe\u5f62.",
                    "\u6309ok\u62165\u952e\u5c06\u9009\u4e2d\u7684\u56fe\u5f62\u653e\u5728\u7a81\u51fa\u663e\u793a\u7684\u4f4d\u7f6e.",
                    "\u6309#\u952e\u53d6\u6d88\u6240\u6709\u5df2\u653e\u597d\u7684\u56fe\u5f62,\u91cd\u65b0\u5f00\u59cb",
                    "\u6309\u7167\u4ee5\u4e0a\u7684\u6b65\u9aa4,\u653e\u7f6e\u4e00\u4e2a\u56fe\u5f62.",
                    "\u56fe\u753b\u4e2d\u5df2\u7ecf\u653e\u597d\u7684\u56fe\u5f62,\u53ef\u4ee5\u9009\u4e2d\u5c4f\u5e55\u4e0b\u65b9\u76f8\u5e94\u7684\u56fe\u5f62\u8fdb\u884c\u4f4d\u7f6e\u8c03\u6574.",
                    "\u592a\u68d2\u4e86!\u73b0\u5728\u6309#\u53d6\u6d88\u6240\u6709\u5df2\u653e\u597d\u7684\u56fe\u5f62,\u7136\u540e\u91cd\u65b0\u5f00\u59cb\u62fc\u51fa\u6574\u5e45\u56fe\u753b.",
                    "\u606d\u559c!\u6559\u5b66\u5173\u7ed3\u675f.\u795d\u60a8\u597d\u8fd0!"
            },
            {
                    "Appuie sur Gauche/Droite ou 4/6 pour contr\u9b3aer le curseur et choisir un Tangram.",
                    "Appuie sur OK ou 5 pour confirmer la s\u9598ection et transf\u959eer le Tangram choisi.",
                    "Appuie sur * pour replacer le Tangram.",
                    "En suivant ces conseils, choisis et transf\u9462e un Tangram.",
                    "Appuie sur Haut/Bas/Gauche/Droite ou 2/4/6/8 pour ajuster la position du Tangram choisi.",
                    "Appuie sur 1 pour faire pivoter le Tangram vers la gauche et 3 pour le faire pivoter vers la droite.",
                    "Appuie sur OK ou 5 pour mettre le Tangram en place dans le puzzle.",
                    "Appuie sur # pour retirer tous les Tangrams et reprendre le jeu du d\u958eut.",
                    "En suivant ces conseils, contr\u9b3ae le Tangram suivant en utilisant les commandes.",
                    "Tu peux d\u959clacer une pi\u9453e que tu as d\u9596? plac\u9591 en res\u9598ectionnant la forme correspondante en bas de l'\u958fran. ",
                    "Bravo ! Appuie maintenant sur # pour effacer toutes les pi\u9453es et essaie de terminer le puzzle entier.",
                    "F\u9598icitations ! Tu as termin? le didacticiel !"
            },
            {
                    "Dr\u9edeke Links/Rechts oder 4/6, um mit Hilfe des Cursors ein Tangram zu w\u92d2len.",
                    "Dr\u9edeke Ok oder 5, um die Wahl zu best\u92deigen und das gew\u92d2lte Tangram aufzunehmen.",
                    "Dr\u9edeke *, um das Tangram zur\u9edekzulegen.",
                    "W\u92d2le mit Hilfe der vorhergehenden Schritte ein Tangram und nimm es auf.",
                    "Dr\u9edeke Oben/Unten/Links/Rechts oder 2/4/6/8, um die Position des gew\u92d2lten Tangrams zu kontrollieren.",
                    "Dr\u9edeke 1, um das Tangram nach links zu drehen, und 3, um es nach rechts zu drehen.",
                    "Dr\u9edeke Ok oder 5, um das gew\u92d2lte Tangram im Puzzle zu platzieren.",
                    "Dr\u9edeke #, um alle Tangrams zu entfernen und das Spiel neu zu starten.",
                    "Kontrolliere nun das folgende Tangram mit den gleichen Steuerungen wie in den vorhergehenden Schritten.",
                    "Du kannst schon abgelegte St\u9edeke wiederaufnehmen and bewegen, indem du die jeweilige Form erneut vom unteren Bildschirmrand ausw\u92d2lst.",
                    "Phantastisch! Dr\u9edeke nun #, um alle St\u9edeke zu entfernen und versuche das ganze Puzzle abzuschlie\u905dn.",
                    "Gl\u9edekwunsch! Du hast den Lehrgang abgeschlossen."
            },
            {
                    "Pulsa izquierda/derecha o 4/6 para controlar el cursor y seleccionar un Tangram.",
                    "Pulsa la tecla de acci\u9ac7 o 5 para confirmar la selecci\u9ac7 y escoger el Tangram seleccionado.",
                    "Pulsa * para volver a colocar el Tangram.",
                    "Siguiendo los pasos anteriores, selecciona y coge un Tangram.",
                    "Pulsa arriba/abajo/izquierda/derecha o 2/4/6/8 para controlar la posici\u9ac7 del Tangram elegido.",
                    "Pulsa 1 para girar el Tangram a la izquierda, y 3 para girarlo hacia la derecha.",
                    "Pulsa la tecla de acci\u9ac7 o 5 para colocar el Tangram seleccionado en el puzzle.",
                    "Pulsa # para eliminar todos los Tangrams y reiniciar el juego.",
                    "Siguiendo los pasos anteriores, controla el siguiente Tangram utilizando los mismos controles.",
                    "Puedes seleccionar y mover una pieza que ya hayas colocado, seleccionando la forma de nuevo en la parte inferior de la pantalla. ",
                    "\ue4cdenial! Ahora pulsa # para eliminar todas las piezas e intenta completar todo el puzzle. ",
                    "\ue4cbnhorabuena! \ue4ceas completado el tutorial!"
            },
            {
                    "Premi Sinistra/Destra o 4/6 per spostare il cursore e selezionare un Tangram.",
                    "Premi Ok o 5 per confermare e raccogliere il Tangram selezionato.",
                    "Premi * per rimettere a posto il Tangram.",
                    "Seguendo queste istruzioni, seleziona e raccogli un Tangram.",
                    "Premi Su/Gi?/Sinistra/Destra o 2/4/6/8 per controllare la posizione del Tangram scelto.",
                    "Premi 1 per ruotare il Tangram a sinistra e 3 per ruotarlo a destra.",
                    "Premi Ok o 5 per posizionare il Tangram selezionato nel puzzle.",
                    "Premi # per eliminare tutti i Tangram e ricominciare il gioco.",
                    "Seguendo queste istruzioni, controlla il seguente Tangram con gli stessi comandi.",
                    "Puoi raccogliere e spostare un pezzo che hai gi? posizionato riselezionando la forma dal fondo dello schermo.",
                    "Bravo! Ora premi # per rimuovere tutti i pezzi e prova a completare l\u629cntero puzzle.",
                    "Complimenti! Hai completato il tutorial!"
            }
    };
}
