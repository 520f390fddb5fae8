// The host example: stands in for Minecraft (a server and one client, in this process) and for the mod loader,
// Fabric or NeoForge, none of which can run here. It starts the mod as its loader does, reads verbs from standard
// input and prints what a player and a server operator would see. The game directory is the working directory.
package host;

import com.torletro.characterselector.CharacterSelectorAPI;
import com.torletro.characterselector.CharacterSelectorClientAPI;
import com.torletro.characterselector.CharacterSelectorFabric;
import com.torletro.characterselector.core.ActiveCharacter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.configuration.ClientboundFinishConfigurationPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.permission.PermissionAPI;

import org.jetbrains.annotations.Nullable;

public final class GameHost {

    private static final PermissionSet PLAYER_PERMISSIONS = new PermissionSet(0);
    private static final PermissionSet CONSOLE_PERMISSIONS = new PermissionSet(4);

    private final boolean neoForge;
    private final List<String> output = new ArrayList<>();
    private final MinecraftServer server = new MinecraftServer(Path.of("world"));
    private final Level overworld = new Level(false);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final IEventBus eventBus = BusBuilder.builder().build();
    private final Map<Identifier, PayloadRegistrar.Registration> neoForgePayloads = new HashMap<>();
    // The one client, signed in as the player who joined last, and its connection to the server.
    private Minecraft client;
    private GameProfile profile;
    private Connection connection;
    @Nullable
    private ServerConfigurationPacketListenerImpl configuring;

    public GameHost(String loader) throws ReflectiveOperationException, IOException, URISyntaxException {
        this.neoForge = switch (loader) {
            case "fabric" -> false;
            case "neoforge" -> true;
            default -> throw new IllegalArgumentException("The loader is fabric or neoforge, not " + loader);
        };
        CharacterSelectorClientAPI.clear();
        if (this.neoForge) {
            startNeoForge();
        } else {
            startFabric();
        }
    }

    public static void main(String[] args) throws Exception {
        GameHost host = new GameHost(args.length > 0 ? args[0] : "");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println("> " + line);
            host.run(line).forEach(System.out::println);
            if (line.trim().equals("stop")) {
                return;
            }
        }
    }

    /**
     * Runs one verb and returns what the player and the operator see.
     */
    public List<String> run(String line) {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        try {
            switch (words[0]) {
                case "join" -> join(rest);
                case "type" -> ((EditBox) screen().getFocused()).insertText(rest);
                case "click" -> click(rest);
                case "escape" -> screen().keyPressed(new KeyEvent(KeyEvent.KEY_ESCAPE));
                case "command" -> {
                    String[] playerAndCommand = rest.split(" ", 2);
                    command(online(playerAndCommand[0]), playerAndCommand.length > 1 ? playerAndCommand[1] : "");
                }
                case "console" -> command(null, rest);
                case "leave" -> leave(online(rest));
                case "stop" -> stop();
                default -> this.output.add("Unknown verb " + words[0] + "; the verbs are join, type, click, escape, command, console, leave and stop");
            }
            printScreen();
        } catch (RuntimeException exception) {
            this.output.add("Error: " + exception);
        }
        return takeOutput();
    }

    /**
     * @return what was printed since the last call
     */
    public List<String> takeOutput() {
        List<String> lines = List.copyOf(this.output);
        this.output.clear();
        return lines;
    }

    /**
     * The client sends a payload to the server in the configuration phase.
     */
    public void sendToServer(CustomPacketPayload payload) {
        ServerConfigurationPacketListenerImpl listener = this.configuring;
        if (this.neoForge) {
            receiveOnNeoForge(payload, listener);
            return;
        }
        ServerConfigurationNetworking.ConfigurationPacketHandler<CustomPacketPayload> receiver = cast(ServerConfigurationNetworking.RECEIVERS.get(payload.type().id()));
        transfer(PayloadTypeRegistry.serverboundConfiguration().codec(payload.type()), payload,
                received -> receiver.receive(received, new ServerConfigurationNetworking.Context(this.server, listener)));
    }

    private void startFabric() throws ReflectiveOperationException, IOException {
        Event.clearAll();
        PayloadTypeRegistry.clearAll();
        ServerConfigurationNetworking.RECEIVERS.clear();
        ClientConfigurationNetworking.RECEIVERS.clear();
        ClientPlayNetworking.RECEIVERS.clear();
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each entry must be a plain class name with a public no-argument constructor, whereas
        // Fabric Loader also accepts Class::member references and objects that name a language
        // adapter.
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        // Gives null for the CommandBuildContext that the game supplies, and DEDICATED although
        // server and client share this process, where an integrated server would pass INTEGRATED.
        CommandRegistrationCallback.EVENT.invoker().register(this.dispatcher, null, Commands.CommandSelection.DEDICATED);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this.server);
    }

    private void startNeoForge() throws ReflectiveOperationException, IOException, URISyntaxException {
        Path modsToml = Path.of(GameHost.class.getResource("/META-INF/neoforge.mods.toml").toURI());
        // Only the first modId in the file is used, where FML loads every mod the file declares.
        Matcher modIdLine = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(modsToml));
        if (!modIdLine.find()) {
            throw new IllegalStateException("No modId in " + modsToml);
        }
        String modId = modIdLine.group(1);
        Path classesRoot = modsToml.getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classesRoot)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String className = classesRoot.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(className.substring(0, className.length() - ".class".length()), false, GameHost.class.getClassLoader()));
            }
        }
        for (Class<?> modClass : classes) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Only a constructor taking a lone IEventBus is tried; FML also accepts
                // constructors taking a ModContainer or a Dist.
                modClass.getConstructor(IEventBus.class).newInstance(this.eventBus);
            }
        }
        for (Class<?> subscriberClass : classes) {
            EventBusSubscriber subscriber = subscriberClass.getAnnotation(EventBusSubscriber.class);
            // No side is checked, where FML skips a subscriber whose dist list leaves out the
            // running side.
            if (subscriber != null && subscriber.modid().equals(modId)) {
                this.eventBus.register(subscriberClass);
            }
        }
        // One bus carries every event here, where NeoForge posts events such as
        // RegisterPayloadHandlersEvent on the mod's bus and RegisterCommandsEvent,
        // ServerStartingEvent and PlayerEvent on NeoForge.EVENT_BUS.
        this.eventBus.post(new RegisterPayloadHandlersEvent(this.neoForgePayloads));
        this.eventBus.post(new RegisterCommandsEvent(this.dispatcher));
        PermissionAPI.initializePermissionAPI(this.eventBus);
        this.eventBus.post(new ServerStartingEvent(this.server));
    }

    private void join(String name) {
        this.profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.client = new Minecraft(new User(this.profile.id()), new LevelStorageSource(Path.of("saves")));
        this.connection = new Connection() {
            @Override
            public void send(Packet<?> packet) {
                receiveOnClient(packet);
            }

            @Override
            public void disconnect(Component reason) {
                GameHost.this.output.add(name + " was disconnected: " + reason.getString());
                GameHost.this.configuring = null;
                GameHost.this.client.setScreen(null);
            }
        };
        this.configuring = new ServerConfigurationPacketListenerImpl(this.connection, this.profile);
        if (this.neoForge) {
            this.eventBus.post(new RegisterConfigurationTasksEvent(this.configuring));
        } else {
            ServerConfigurationConnectionEvents.CONFIGURE.invoker().onSendConfiguration(this.configuring, this.server);
        }
        this.configuring.startConfiguration();
    }

    private void receiveOnClient(Packet<?> packet) {
        // The player is placed as soon as the client gets the finish packet, where the real client
        // first answers with its own finish packet and only then does the server place it.
        if (packet == ClientboundFinishConfigurationPacket.INSTANCE) {
            placeNewPlayer();
            return;
        }
        CustomPacketPayload payload = ((ClientboundCustomPayloadPacket) packet).payload();
        if (this.neoForge) {
            receiveOnNeoForge(payload, null);
        } else if (this.configuring != null) {
            ClientConfigurationNetworking.ConfigurationPayloadHandler<CustomPacketPayload> receiver = cast(ClientConfigurationNetworking.RECEIVERS.get(payload.type().id()));
            transfer(PayloadTypeRegistry.clientboundConfiguration().codec(payload.type()), payload,
                    received -> receiver.receive(received, new ClientConfigurationNetworking.Context(this.client, this::sendToServer)));
        } else {
            ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload> receiver = cast(ClientPlayNetworking.RECEIVERS.get(payload.type().id()));
            transfer(PayloadTypeRegistry.clientboundPlay().codec(payload.type()), payload,
                    received -> receiver.receive(received, new ClientPlayNetworking.Context(this.client)));
        }
    }

    /**
     * Hands a payload to the handler that the mod registered on NeoForge, on the server when a server listener is
     * given, else on the client.
     */
    private void receiveOnNeoForge(CustomPacketPayload payload, @Nullable ServerConfigurationPacketListenerImpl serverListener) {
        PayloadRegistrar.Registration registration = this.neoForgePayloads.get(payload.type().id());
        IPayloadHandler<CustomPacketPayload> handler = cast(registration.handler());
        transfer(registration.codec(), payload, received -> handler.handle(received, new PayloadContext(serverListener)));
    }

    /**
     * Passes the payload through its stream codec, as the network would; a payload that cannot be encoded or
     * decoded disconnects the player.
     */
    private void transfer(StreamCodec<? super ByteBuf, ? extends CustomPacketPayload> codec, CustomPacketPayload payload, Consumer<CustomPacketPayload> receiver) {
        StreamCodec<ByteBuf, CustomPacketPayload> payloadCodec = cast(codec);
        CustomPacketPayload received;
        try {
            ByteBuf buffer = Unpooled.buffer();
            payloadCodec.encode(buffer, payload);
            received = payloadCodec.decode(buffer);
        } catch (RuntimeException exception) {
            this.connection.disconnect(Component.literal("Internal Exception: " + exception.getMessage()));
            return;
        }
        // Delivery happens at once on the calling thread, where a real connection delivers on the
        // other side later.
        receiver.accept(received);
    }

    private void placeNewPlayer() {
        this.configuring = null;
        ServerPlayer player = new ServerPlayer(this.overworld, this.profile, PLAYER_PERMISSIONS);
        new ServerGamePacketListenerImpl(this.connection, player);
        this.server.getPlayerList().getPlayers().add(player);
        if (this.neoForge) {
            this.eventBus.post(new PlayerEvent.PlayerLoggedInEvent(player));
        } else {
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, payload -> ServerPlayNetworking.send(player, payload), this.server);
        }
        this.output.add(displayName(player) + " joined the game (tab list: " + tabListName(player) + ")");
        ActiveCharacter character = CharacterSelectorAPI.getSelectedCharacter(new LocalPlayer(new Level(true), this.profile));
        this.output.add(this.profile.name() + "'s client plays as " + character.getName() + " " + character.getUUID()
                + (character.isDefaultPlayer() ? " (default)" : ""));
    }

    private String displayName(ServerPlayer player) {
        Component name = Component.literal(player.getGameProfile().name());
        return this.neoForge ? this.eventBus.post(new PlayerEvent.NameFormat(player, name)).getDisplayname().getString() : name.getString();
    }

    private String tabListName(ServerPlayer player) {
        Component name = this.neoForge ? this.eventBus.post(new PlayerEvent.TabListNameFormat(player)).getDisplayName() : null;
        return name != null ? name.getString() : player.getGameProfile().name();
    }

    private void leave(ServerPlayer player) {
        String displayName = displayName(player);
        if (this.neoForge) {
            this.eventBus.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        } else {
            ServerPlayerEvents.LEAVE.invoker().onLeave(player);
        }
        // The player leaves the list before the save below, where the game's PlayerList.remove
        // saves the player first.
        this.server.getPlayerList().getPlayers().remove(player);
        // The game saves the player's data. On Fabric the mod hears of that save through a mixin, which cannot be
        // had here: the host calls the mod's hook itself.
        if (this.neoForge) {
            this.eventBus.post(new PlayerEvent.SaveToFile(player));
        } else {
            CharacterSelectorFabric.onPlayerSavedDuringLogout(player);
        }
        this.output.add(displayName + " left the game");
    }

    private void stop() {
        List.copyOf(this.server.getPlayerList().getPlayers()).forEach(this::leave);
        this.output.add("Server stopped");
    }

    private void command(@Nullable ServerPlayer player, String command) {
        String speaker = player == null ? "Server" : player.getGameProfile().name();
        CommandSourceStack source = new CommandSourceStack(message -> this.output.add("[" + speaker + "] " + message.getString()),
                this.server, player, player == null ? CONSOLE_PERMISSIONS : player.permissions());
        try {
            this.dispatcher.execute(command, source);
        } catch (CommandSyntaxException exception) {
            this.output.add("[" + speaker + "] " + exception.getMessage());
        }
    }

    private ServerPlayer online(String name) {
        ServerPlayer player = this.server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Screen screen() {
        if (this.client == null || this.client.screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        return this.client.screen;
    }

    private void click(String label) {
        Button button = render(screen()).stream().map(Drawn::widget)
                .filter(widget -> widget instanceof Button && widget.getMessage().getString().equals(label))
                .map(Button.class::cast).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No button " + label));
        // A button is pressed without any check of visibility or mouse position, where a real
        // click also needs it visible and under the pointer.
        if (button.active) {
            button.onPress();
        } else {
            this.output.add(label + " is inactive");
        }
    }

    private void printScreen() {
        if (this.client == null || this.client.screen == null) {
            return;
        }
        this.output.add(this.profile.name() + "'s screen:");
        render(this.client.screen).stream().sorted(Comparator.comparingInt(Drawn::y)).forEach(drawn -> this.output.add("  " + drawn.text()));
    }

    /**
     * Ticks the screen, as the game does before each frame, and records what it draws.
     */
    private static List<Drawn> render(Screen screen) {
        // Screens tick once per render here, where the game ticks them on its own clock of twenty
        // ticks a second, apart from frames.
        screen.tick();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) {
        return (T) value;
    }

    /**
     * NeoForge's context of a payload: on the server when it has the player's configuration listener, else on the
     * client. Work runs at once.
     */
    private final class PayloadContext implements IPayloadContext {

        @Nullable
        private final ServerConfigurationPacketListenerImpl serverListener;

        private PayloadContext(@Nullable ServerConfigurationPacketListenerImpl serverListener) {
            this.serverListener = serverListener;
        }

        @Override
        public void enqueueWork(Runnable task) {
            task.run();
        }

        @Override
        public void reply(CustomPacketPayload payload) {
            if (this.serverListener == null) {
                sendToServer(payload);
            } else {
                this.serverListener.send(new ClientboundCustomPayloadPacket(payload));
            }
        }

        @Override
        public ICommonPacketListener listener() {
            // Gives null for a payload on the client, where NeoForge's context gives the client's
            // packet listener.
            return this.serverListener;
        }

        @Override
        public void finishCurrentTask(ConfigurationTask.Type type) {
            this.serverListener.completeTask(type);
        }

        @Override
        public void disconnect(Component reason) {
            GameHost.this.connection.disconnect(reason);
        }
    }
}
