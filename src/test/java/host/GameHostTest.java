/*
 * Drives the mod end to end through GameHost, which takes verbs such as join, type, click, leave,
 * command, console, escape and stop and gives back what they printed. Before each test the world,
 * saves and config folders are deleted, so every test starts from an empty game directory; the
 * test then builds a host for the fabric or neoforge loader and checks printed screens and chat
 * lines, saved files and what CharacterSelectorAPI reports. A host built again over the same
 * directory finds what an earlier host saved, which is how restarts and config changes are tested.
 */
package host;

import com.torletro.characterselector.CharacterSelectorAPI;
import com.torletro.characterselector.CharacterSelectorCommon;
import com.torletro.characterselector.CharacterSelectorFabric;
import com.torletro.characterselector.CharacterSelectorNeoForge;
import com.torletro.characterselector.core.model.CharacterData;
import com.torletro.characterselector.networking.configuration.ClientboundCharacterSelectChoicePayload;
import com.torletro.characterselector.networking.configuration.ClientboundCharacterSelectSyncPayload;
import com.torletro.characterselector.networking.configuration.ServerboundCharacterSelectChoicePayload;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The jobs of the mod, each through the host as a player and an operator use it.
 */
class GameHostTest {

    /**
     * The config file some tests overwrite to change the character limit; the setup deletes it
     * with the config folder before each test.
     */
    private static final Path CONFIG = Path.of("config/characterselector/charactorselector.conf");
    /**
     * Alice's UUID as an offline player gets it, the name-based UUID of "OfflinePlayer:alice", so
     * her saved file and API entries can be looked up by it.
     */
    private static final UUID ALICE = UUID.nameUUIDFromBytes("OfflinePlayer:alice".getBytes(StandardCharsets.UTF_8));

    @BeforeEach
    void emptyGameDirectory() throws Exception {
        // world holds the saved characters, saves the session locks and config the config file,
        // the three places a test can leave state behind.
        for (String directory : List.of("world", "saves", "config")) {
            if (Files.exists(Path.of(directory))) {
                try (Stream<Path> files = Files.walk(Path.of(directory))) {
                    // Reverse order puts each path before its parent directory, so each directory
                    // is already empty when its delete is tried.
                    files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
                }
            }
        }
    }

    /**
     * @return all that the verbs printed, one line each
     */
    private static String run(GameHost host, String... verbs) {
        // Runs the verbs in order on one host and joins every printed line with newlines, so a
        // test can search across several screens at once.
        return Stream.of(verbs).flatMap(verb -> host.run(verb).stream()).collect(Collectors.joining("\n"));
    }

    private static String joinAsNewBob(GameHost host) {
        // Leaves Bob saved as alice's character and active.
        return run(host, "join alice", "type Bob", "click Create New Character");
    }

    @Test
    void fabricStartRegistersTheServerSide() throws Exception {
        // Building a Fabric host is expected to make the Fabric entry point the common instance
        // and register the codec and the receiver for the serverbound choice payload.
        new GameHost("fabric");
        assertInstanceOf(CharacterSelectorFabric.class, CharacterSelectorCommon.instance());
        assertNotNull(PayloadTypeRegistry.serverboundConfiguration().codec(ServerboundCharacterSelectChoicePayload.TYPE));
        assertTrue(ServerConfigurationNetworking.RECEIVERS.containsKey(ServerboundCharacterSelectChoicePayload.TYPE.id()));
    }

    @Test
    void fabricClientStartRegistersTheChoiceAndSyncReceivers() throws Exception {
        new GameHost("fabric");
        assertTrue(ClientConfigurationNetworking.RECEIVERS.containsKey(ClientboundCharacterSelectChoicePayload.TYPE.id()));
        assertTrue(ClientPlayNetworking.RECEIVERS.containsKey(ClientboundCharacterSelectSyncPayload.TYPE.id()));
    }

    @Test
    void neoForgeStartConstructsTheModAndRegistersItsSubscribers() throws Exception {
        GameHost host = new GameHost("neoforge");
        assertInstanceOf(CharacterSelectorNeoForge.class, CharacterSelectorCommon.instance());
        // No player named bob exists, so the delete command answers that no player was found,
        // which shows the NeoForge side registered the command.
        assertEquals("[Server] No player was found", run(host, "console characterselector delete bob Bob"));
    }

    @Test
    void serverStartKeepsTheCharactersInTheWorldFolder() throws Exception {
        joinAsNewBob(new GameHost("fabric"));
        // One JSON file per player UUID, under world/characterselections/characters.
        assertTrue(Files.readString(Path.of("world/characterselections/characters/" + ALICE + ".json")).contains("\"name\":\"Bob\""));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void loginShowsTheSelectionAndJoinsWithTheChoice(String loader) throws Exception {
        GameHost host = new GameHost(loader);
        // Joining opens the selection screen, which lists the default character under the player's
        // name; the join itself completes only after the choice below.
        assertTrue(run(host, "join alice").contains("[Default: alice]"));
        String joined = run(host, "type Bob", "click Create New Character");
        assertTrue(joined.contains("joined the game") && joined.contains("alice's client plays as Bob"), joined);
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void aRefusedChoiceDisconnectsThePlayerWithTheReason(String loader) throws Exception {
        // With a limit of 1 the default character already fills it, as the 1/1 screen elsewhere in
        // this class shows.
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "maxCharacterCount=1\n");
        GameHost host = new GameHost(loader);
        run(host, "join alice");
        // The 21-character name is refused with a string size limit of 16, and alice is
        // disconnected with that reason.
        host.sendToServer(new ServerboundCharacterSelectChoicePayload(false, "Bartholomew The Third"));
        assertEquals(List.of("alice was disconnected: Internal Exception: String too big (was 21 characters, max 16)"), host.takeOutput());
        // Alice joins again because the refusal disconnected her.
        run(host, "join alice");
        host.sendToServer(new ServerboundCharacterSelectChoicePayload(false, "Bob"));
        // Bob is a new name and the one allowed slot is taken, so createCustomCharacter throws its
        // limit message, which becomes the disconnect reason.
        assertEquals(List.of("alice was disconnected: You cannot have more than 1 characters."), host.takeOutput());
    }

    @Test
    void theScreenListsTheDefaultFirstAndCountsTheCharacters() throws Exception {
        GameHost host = new GameHost("fabric");
        joinAsNewBob(host);
        // Rejoining shows the screen built from the saved list: default first, then Bob, 2 of the
        // default limit 3, so 3 - 2 = 1 more available.
        String screen = run(host, "leave alice", "join alice");
        assertTrue(screen.contains("Characters: 2/3 (1 more available)\n  [Default: alice]\n  [Bob]"), screen);
    }

    @Test
    void theCreateButtonIsInactiveWhileTheNameIsBlankOrAtTheLimit() throws Exception {
        GameHost host = new GameHost("fabric");
        // The name field is empty right after joining, so the create button shows as inactive;
        // typing a name makes it active.
        assertTrue(run(host, "join alice").contains("[Create New Character] (inactive)"));
        assertTrue(run(host, "type Bob").endsWith("[Create New Character]"));
        // The first host already wrote this file, so it can be overwritten without creating
        // directories; the new limit is read only by the host built next.
        Files.writeString(CONFIG, "maxCharacterCount=1\n");
        String screen = run(new GameHost("fabric"), "join alice", "type Bob", "click Create New Character");
        // With limit 1 the default fills it, so clicking create is reported as inactive and Bob is
        // not created.
        assertTrue(screen.contains("Characters: 1/1 (limit reached)") && screen.contains("Create New Character is inactive"), screen);
    }

    @Test
    void escapeReleasesEachWorldsSessionLockAndClosesTheScreen() throws Exception {
        // Three worlds each get a session.lock; the third one is held by another process so that
        // it cannot be removed.
        for (String world : List.of("saves/first", "saves/second", "saves/open")) {
            Files.createDirectories(Path.of(world));
            Files.writeString(Path.of(world, "session.lock"), "");
        }
        // Starts OtherGame in its own JVM with this class path, holding the lock as another
        // running game would.
        Process otherGame = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), OtherGame.class.getName(), "saves/open/session.lock").start();
        try {
            // Waits until the child prints locked, so the lock is held before the host is built.
            assertEquals("locked", new BufferedReader(new InputStreamReader(otherGame.getInputStream(), StandardCharsets.UTF_8)).readLine());
            GameHost host = new GameHost("fabric");
            run(host, "join alice");
            // Escape prints nothing and, as the checks below show, deletes the session.lock of
            // each world no other process holds.
            assertEquals(List.of(), host.run("escape"));
            assertFalse(Files.exists(Path.of("saves/first/session.lock")) || Files.exists(Path.of("saves/second/session.lock")));
            assertTrue(Files.exists(Path.of("saves/open/session.lock")), "the lock of a world that another game has open stays");
        } finally {
            // Ends the child even when a check fails, which also releases its lock.
            otherGame.destroy();
        }
    }

    /**
     * Another game with a world open: holds the world's session lock until it is stopped.
     */
    static final class OtherGame {
        public static void main(String[] args) throws Exception {
            // An exclusive lock needs a channel opened for writing; the lock is held for as long
            // as the process sleeps.
            try (FileChannel channel = FileChannel.open(Path.of(args[0]), StandardOpenOption.WRITE); FileLock lock = channel.lock()) {
                System.out.println("locked");
                Thread.sleep(Long.MAX_VALUE);
            }
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void joinSyncsTheActiveCharacterToTheClient(String loader) throws Exception {
        String joined = joinAsNewBob(new GameHost(loader));
        // The active character is looked up both by UUID and, below, by NameAndId, and both
        // lookups must give the same Bob.
        CharacterData bob = CharacterSelectorAPI.getActiveCharacter(ALICE);
        assertEquals("Bob", bob.name());
        assertEquals(bob, CharacterSelectorAPI.getActiveCharacter(new NameAndId(ALICE, "alice")));
        // The synced line must end with the server's UUID for Bob, which was random when Bob was
        // created, so the client got that character and not a new one.
        assertTrue(joined.endsWith("alice's client plays as Bob " + bob.uuid()), joined);
        // carol has no synced character, so getSelectedCharacter falls back to her profile name,
        // as ActiveCharacter does when its character is null.
        Player otherPlayer = new Player(new Level(true), new GameProfile(UUID.randomUUID(), "carol"));
        assertEquals("carol", CharacterSelectorAPI.getSelectedCharacter(otherPlayer).getName(), "the client knows only its own player's character");
    }

    @Test
    void neoForgeShowsTheCharactersNameAsDisplayAndTabListName() throws Exception {
        // On NeoForge both the join message and the tab list use the character's name instead of
        // alice.
        assertTrue(joinAsNewBob(new GameHost("neoforge")).contains("Bob joined the game (tab list: Bob)"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void onlyAdminsDeleteACharacter(String loader) throws Exception {
        GameHost host = new GameHost(loader);
        joinAsNewBob(host);
        // alice is not an admin, so the delete command is reported as unknown to her; the console
        // may run it.
        assertEquals("[alice] Unknown or incomplete command: characterselector delete alice Bob", run(host, "command alice characterselector delete alice Bob"));
        assertEquals("[Server] alice has no character named Carol", run(host, "console characterselector delete alice Carol"));
        assertEquals("[Server] Deleted character Bob of alice", run(host, "console characterselector delete alice Bob"));
        // Bob is gone from the saved list, so the screen after rejoining no longer lists him.
        assertFalse(run(host, "leave alice", "join alice").contains("[Bob]"));
    }

    @Test
    void charactersAreSelectedAgainAfterARestart() throws Exception {
        GameHost host = new GameHost("fabric");
        joinAsNewBob(host);
        // Bob's UUID is kept to check that after the restart the saved character, not a new one,
        // is chosen.
        UUID bob = CharacterSelectorAPI.getActiveCharacter(ALICE).uuid();
        run(host, "stop");
        // A new host over the same directory reads the saved characters, so Bob can be clicked
        // right away.
        String rejoined = run(new GameHost("fabric"), "join alice", "click Bob");
        assertTrue(rejoined.contains("Characters: 2/3") && rejoined.endsWith("alice's client plays as Bob " + bob), rejoined);
    }

    @Test
    void theConfigIsWrittenWithItsDefaultAndAChangedLimitIsUsedAtTheNextStart() throws Exception {
        new GameHost("fabric");
        // The first start writes the config with the default limit of 3, as loadConfig does when
        // the file is missing.
        assertTrue(Files.readString(CONFIG).contains("maxCharacterCount=3"));
        Files.writeString(CONFIG, "maxCharacterCount=2\n");
        // Limit 2 with only the default gives 1/2, and 2 - 1 = 1 more available.
        assertTrue(run(new GameHost("fabric"), "join alice").contains("Characters: 1/2 (1 more available)"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void leavingClearsTheActiveCharacterOnceThePlayerIsSaved(String loader) throws Exception {
        GameHost host = new GameHost(loader);
        joinAsNewBob(host);
        assertNotNull(CharacterSelectorAPI.getActiveCharacter(ALICE));
        // Leaving removes alice from the active characters, so the API gives null afterwards.
        run(host, "leave alice");
        assertNull(CharacterSelectorAPI.getActiveCharacter(ALICE));
    }
}
