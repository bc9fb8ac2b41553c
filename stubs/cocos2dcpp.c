/* Stand-in for the game engine library cocos2dcpp: the engine is not rebuilt, so this is empty. */
