package tech.norrotro.a_player.player

/** What PlaybackEngine.setListener takes; kept as a contract, nothing here implements or calls it. */
interface PlayerListener
