package school;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the school's servers: the portal (login, SMS code, student validation, user info,
 * course list) and the learning space (open courses, hand-image upload, files, forum and site pages).
 * It is not the real servers; its seed data and state live in memory. The SMS gateway's stand-in
 * prints each code on standard output. Run alone: see README.md.
 */
public class SchoolServer {

	static class Student {
		String loginId, card, password, phone, nickName, sex;
		List<String[]> sites = new ArrayList<>();
		List<String> courses = new ArrayList<>();
	}

	// {name, code, learnspaceCode}
	static final String[] SITE_A = { "示范大学", "demo", "demo_ls" };
	static final String[] SITE_B = { "示范大学继续教育学院", "demo_cj", "demo_cj_ls" };
	static final String[] COURSES = { "高等数学", "大学英语", "线性代数", "概率论", "大学物理", "程序设计基础",
			"数据结构", "计算机网络", "操作系统", "数据库原理", "马克思主义基本原理", "中国近现代史纲要" };

	private final HttpServer server;
	private final Gson gson = new Gson();
	private final Map<String, Student> students = new LinkedHashMap<>();
	private final Map<String, Student> tokens = new ConcurrentHashMap<>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Random random = new Random();

	public static void main(String[] args) throws IOException {
		SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("School server stand-in at " + server.url());
		System.out.println("Students: 20170001 / 123456 (two sites, phone 13800000001); "
				+ "20170002 / 123456 (one site, card 620102199202020022, phone not bound)");
	}

	public static SchoolServer start(int port) throws IOException {
		return new SchoolServer(port);
	}

	private SchoolServer(int port) throws IOException {
		Student a = student("20170001", "620102199001010011", "张三", "男", SITE_A, SITE_B);
		a.phone = "13800000001";
		a.courses.addAll(Arrays.asList(COURSES));
		Student b = student("20170002", "620102199202020022", "", "女", SITE_A);
		b.courses.addAll(Arrays.asList(COURSES[0], COURSES[1]));
		files.put("intro.mp4", "第一节 视频\n".repeat(300).getBytes(StandardCharsets.UTF_8));
		files.put("slides.pdf", "第一节 讲义\n".repeat(120).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private Student student(String loginId, String card, String nickName, String sex, String[]... sites) {
		Student s = new Student();
		s.loginId = loginId;
		s.card = card;
		s.password = md5("123456");
		s.nickName = nickName;
		s.sex = sex;
		s.sites.addAll(Arrays.asList(sites));
		students.put(loginId, s);
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The last SMS code sent to a phone: what the user would read on it. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, String> form = new HashMap<>();
			Map<String, byte[]> uploads = new HashMap<>();
			if (type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form, uploads);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), form);
			}
			Student user = tokens.get(String.valueOf(form.get("loginToken")));
			switch (path) {
			case "/mobile/login_mobileLogin.action":
				login(ex, form);
				break;
			case "/mobile/login_getVerifyCode.action":
				String code = String.format("%06d", random.nextInt(1000000));
				smsCodes.put(form.get("phone"), code);
				System.out.println("[SMS to " + form.get("phone") + "] 验证码 " + code);
				json(ex, true, "", null);
				break;
			case "/mobile/login_validateStuInfo.action":
				validate(ex, form);
				break;
			case "/mobile/userInfo_infoDetail.action":
			case "/mobile/userInfo_updateInfo.action":
				if (user == null) {
					json(ex, false, "登录已失效，请重新登录", null);
				} else if (path.endsWith("infoDetail.action")) {
					json(ex, true, "", map("nickname", user.nickName, "sex", user.sex));
				} else {
					user.nickName = form.get("nickName");
					user.sex = form.get("gender");
					json(ex, true, "修改成功", null);
				}
				break;
			case "/mobile/course_courseList.action":
				if (user == null) {
					json(ex, false, "登录已失效，请重新登录", null);
				} else {
					json(ex, true, "", page(user.courses, form));
				}
				break;
			case "/learnspace/u/openCourse/queryCourseList.json":
				json(ex, true, "", page(Arrays.asList(COURSES), form));
				break;
			case "/learnspace/u/user/saveHandImage.json":
				if (user == null || !uploads.containsKey("file")) {
					json(ex, false, "上传失败", null);
				} else {
					String name = "hand_" + UUID.randomUUID() + ".png";
					files.put(name, uploads.get("file"));
					json(ex, true, "", map("url", url() + "/learnspace/files/" + name));
				}
				break;
			case "/learnspace/sign/signLearn.action":
				html(ex, "主题论坛", "loginToken " + (tokens.containsKey(query(ex, "loginToken")) ? "有效" : "无效"));
				break;
			case "/":
				html(ex, "学习空间", "欢迎来到学习空间");
				break;
			default:
				byte[] file = path.startsWith("/learnspace/files/") ? files.get(path.substring(18)) : null;
				if (file == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "application/octet-stream", file);
				}
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private void login(HttpExchange ex, Map<String, String> form) throws IOException {
		String loginId = String.valueOf(form.get("loginId"));
		Student found = students.get(loginId);
		for (Student s : students.values()) {
			if (loginId.equals(s.phone)) {
				found = s;
			}
		}
		if (found == null && loginId.matches("\\d{11}")) {
			json(ex, false, "您的手机尚未绑定，请绑定手机！", null);
		} else if (found == null || !found.password.equals(form.get("passwd"))) {
			json(ex, false, "用户名密码不匹配，请重新输入。", null);
		} else {
			json(ex, true, "", loginAnswer(found));
		}
	}

	private void validate(HttpExchange ex, Map<String, String> form) throws IOException {
		Student s = students.get(String.valueOf(form.get("loginId")));
		String code = smsCodes.get(String.valueOf(form.get("phone")));
		if (code == null || !code.equals(form.get("verifyCode"))) {
			json(ex, false, "验证码错误", null);
		} else if (s == null || !s.card.equals(form.get("card"))) {
			json(ex, false, "学号与身份证号不匹配", null);
		} else {
			smsCodes.remove(form.get("phone"));
			s.phone = form.get("phone");
			s.password = form.get("password");
			json(ex, true, "", loginAnswer(s));
		}
	}

	private List<Object> loginAnswer(Student s) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, s);
		List<Object> users = new ArrayList<>();
		for (String[] site : s.sites) {
			users.add(map("loginId", s.loginId, "nickName", s.nickName, "loginType", "student", "loginToken", token,
					"photo", "", "unTyxlLoginToken", token, "siteModel", map("name", site[0], "code", site[1],
							"domain", url(), "learnspaceCode", site[2], "learnspaceaddress", url())));
		}
		return users;
	}

	private List<Object> page(List<String> courses, Map<String, String> form) {
		int start = Integer.parseInt(form.getOrDefault("startIndex", "0"));
		int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
		List<Object> page = new ArrayList<>();
		for (int i = start; i < Math.min(courses.size(), start + size); i++) {
			int id = Arrays.asList(COURSES).indexOf(courses.get(i)) + 1;
			page.add(map("id", "course" + id, "name", courses.get(i)));
		}
		return page;
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put((String) pairs[i], pairs[i + 1]);
		}
		return m;
	}

	private static void parseForm(String text, Map<String, String> form) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> form,
			Map<String, byte[]> uploads) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (split < 0 || nameAt < 0 || nameAt > split) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, split).contains("filename=")) {
				uploads.put(name, value);
			} else {
				form.put(name, new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static String query(HttpExchange ex, String key) {
		Map<String, String> params = new HashMap<>();
		parseForm(String.valueOf(ex.getRequestURI().getRawQuery()), params);
		return String.valueOf(params.get(key));
	}

	private void json(HttpExchange ex, boolean success, String msg, Object data) throws IOException {
		send(ex, 200, "application/json; charset=utf-8",
				gson.toJson(map("success", success, "msg", msg, "data", data)).getBytes(StandardCharsets.UTF_8));
	}

	private static void html(HttpExchange ex, String title, String text) throws IOException {
		send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String md5(String text) {
		try {
			return String.format("%032x",
					new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
